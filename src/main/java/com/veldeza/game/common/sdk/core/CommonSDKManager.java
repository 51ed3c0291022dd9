/*
 * Single entry point for the game. Every call and lifecycle event is forwarded unchanged to one
 * channel implementation that is created with the manager. onCreate does the setup: it starts the
 * connectivity checker, then initialises the channel with the Application and then with the
 * activity. initSdk passes the init settings and the game callback on to the channel.
 */
package com.veldeza.game.common.sdk.core;

import android.app.Activity;
import android.content.Intent;

import com.veldeza.game.common.channels.xiaomi.ads.XiaomiChannel;
import com.veldeza.game.common.sdk.base.SdkChannelApi;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.utils.ConnectivityChecker;

/**
 * SDK入口：把游戏的调用和Activity生命周期交给渠道实现
 */
public class CommonSDKManager {
    /**
     * newInstance creates this on its first call and returns the same object on every later call.
     */
    private static CommonSDKManager instance;
    /**
     * The channel is fixed when the manager is constructed; nothing here can swap it.
     */
    private final SdkChannelApi channel = new XiaomiChannel();

    public static synchronized CommonSDKManager newInstance() {
        if (instance == null) {
            instance = new CommonSDKManager();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        // Given the application context, which outlives this activity.
        ConnectivityChecker.init(activity.getApplicationContext());
        // The channel's init gets the Application first, then its onCreate gets the activity, in
        // that order.
        channel.init(activity.getApplication());
        channel.onCreate(activity);
    }

    public void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack apiCallBack) {
        channel.initSdkBasic(activity, initBean, apiCallBack);
    }

    /**
     * Nothing is displayed here; the channel only receives the ad id and the rectangle x, y,
     * width, height.
     */
    public void showAd(Activity activity, String adId, int x, int y, int width, int height) {
        channel.setWindowInfo(activity, adId, x, y, width, height);
    }

    public void showFAQS(Activity activity) {
        channel.openFaq(activity);
    }

    public void supplyOrder(Activity activity) {
        channel.showPayInputDialog(activity);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    /**
     * No resume event is forwarded; the channel only receives the current activity.
     */
    public void onResume(Activity activity) {
        channel.setActivity(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onReStart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
