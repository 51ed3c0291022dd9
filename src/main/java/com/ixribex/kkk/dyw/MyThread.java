/*
 * Shows an ad on the main thread: run builds a Handler bound to the main looper and sends it
 * message 1, and handling that message calls the SDK's showAd with the stored activity and ad id.
 */
package com.ixribex.kkk.dyw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldeza.game.common.sdk.core.CommonSDKManager;

class MyThread extends Thread{
    private String adId;
    private Activity activity;
    private Handler handler;
    MyThread(Activity activity,String adId){
        this.activity = activity;
        this.adId = adId;
    }
    @Override
    public void run() {
        // Binding to the main looper makes showAd run on the UI thread whichever thread calls run;
        // the four zero arguments are passed as they stand.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 1:
                        CommonSDKManager.newInstance().showAd(activity, adId, 0, 0, 0, 0);
                        break;
                }
            }
        };
        handler.sendEmptyMessage(1);
    }
}
