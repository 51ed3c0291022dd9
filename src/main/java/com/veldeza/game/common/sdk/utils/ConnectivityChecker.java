/*
 * Answers whether the device lacks a connected network, using a static application context that
 * init must store before isNetworkError is first called.
 */
package com.veldeza.game.common.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class ConnectivityChecker {
    private static Context appContext;

    public static void init(Context context) {
        // The application context lives as long as the process, so keeping it in a static field
        // holds no activity.
        appContext = context.getApplicationContext();
    }

    /**
     * @return 没有已连接的网络时为 true
     */
    public static boolean isNetworkError() {
        ConnectivityManager manager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null network info means no active network, so both that case and a network that is
        // present but not connected report an error.
        return info == null || !info.isConnected();
    }
}
