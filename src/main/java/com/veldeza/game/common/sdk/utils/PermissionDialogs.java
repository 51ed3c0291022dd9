/*
 * Checks the permissions the manifest requests and calls the callback at once if all are granted.
 * Otherwise it shows an uncancelable dialog whose button asks the Activity for the permissions
 * that are still missing. Because the permission result does not reach this class, a main-thread
 * Runnable polls every 500 ms. Once nothing is missing, it closes the dialog, stores a flag and
 * calls onGranted. The context passed in must be an Activity for the button to work.
 */
package com.veldeza.game.common.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.callback.PermissionCallback;
import com.veldeza.game.common.sdk.ui.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请Dialog：清单中申请的权限未全部授予时，提示玩家授权，全部授予后继续
 */
public class PermissionDialogs {
    /**
     * Only labels the request. Nothing in this class reads the result by this code.
     */
    private static final int REQUEST_CODE = 1001;
    private static final long CHECK_INTERVAL_MS = 500L;

    public static void showPermissionDialog(final Context context, String title, String msg,
                                            final PermissionCallback callback)
            throws PackageManager.NameNotFoundException {
        // requestedPermissions is null when the manifest requests none, and that case is treated
        // as an empty list that is already fully granted.
        String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        final String[] missing = getMissing(context, requested == null ? new String[0] : requested);
        if (missing.length == 0) {
            onAllGranted(context, callback);
            return;
        }
        final BaseDialog dialog = new BaseDialog(context);
        // 未授权前无法关闭，玩家可以再次申请
        dialog.setCancelable(false);
        dialog.addText(title);
        dialog.addText(msg);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Activity 的 onRequestPermissionsResult 不会转给这里，所以在主线程定时复查授权结果
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                // Polling stops on its own once the dialog is no longer showing.
                if (!dialog.isShowing()) {
                    return;
                }
                // Rechecks only the permissions that were missing when the dialog opened.
                if (getMissing(context, missing).length == 0) {
                    dialog.dismiss();
                    onAllGranted(context, callback);
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL_MS);
                }
            }
        };
        // Each tap asks again for the same missing set, so a player who refused can try once more.
        dialog.addButton("去授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).requestPermissions(missing, REQUEST_CODE);
                // Removing the pending check before posting keeps a single polling chain however
                // often the button is tapped.
                handler.removeCallbacks(check);
                handler.postDelayed(check, CHECK_INTERVAL_MS);
            }
        });
        dialog.show();
    }

    /**
     * 记录权限已全部授予，之后启动不再弹窗
     */
    private static void onAllGranted(Context context, PermissionCallback callback) {
        // The flag is written before the callback runs.
        SPUtils.put(context, "common_has_flash", true);
        callback.onGranted();
    }

    /**
     * Returns the permissions not yet granted, in their input order. An input with all permissions
     * granted gives an empty array.
     */
    private static String[] getMissing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
