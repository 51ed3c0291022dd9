package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.game.common.sdk.callback.UpdateCheckCallback;
import com.veldeza.game.common.sdk.entity.CommonUpdateBean;

/**
 * 版本更新提示Dialog：is_update 为 0 时可稍后更新，否则为强制更新，无法跳过
 */
public class UpdateDialog extends Dialog {
    private UpdateCheckCallback callback;

    public UpdateDialog(final Activity activity, final CommonUpdateBean updateBean) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final boolean forced = updateBean.getIsUpdate() != 0;
        // 返回键和点击外部都不关闭，否则游戏收不到 onChecked
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView titleView = new TextView(activity);
        titleView.setText(updateBean.getTitle());
        root.addView(titleView);
        TextView contentView = new TextView(activity);
        contentView.setText(updateBean.getContent());
        root.addView(contentView);
        Button updateButton = new Button(activity);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(updateBean.getUrl())));
                // 强制更新时弹窗保持显示；非强制更新时游戏继续
                if (!forced) {
                    finishCheck();
                }
            }
        });
        root.addView(updateButton);
        if (!forced) {
            Button laterButton = new Button(activity);
            laterButton.setText("稍后更新");
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCheck();
                }
            });
            root.addView(laterButton);
        }
        setContentView(root);
    }

    public void setCallback(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    private void finishCheck() {
        dismiss();
        if (callback != null) {
            callback.onChecked();
        }
    }
}
