/*
 * Hosts a UnityPlayer view as the whole content of the activity and forwards lifecycle, input,
 * memory and focus events to it and to the SDK manager. onCreate builds the player and starts the
 * SDK with a callback, so every other handler relies on onCreate having run first. Public methods
 * take JSON strings or no arguments and call into the SDK; the only result passed back to Unity is
 * a successful ad award.
 */
package com.ixribex.kkk.dyw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    /**
     * optString gives an empty string when orderId is absent, so only that field is logged;
     * malformed JSON is caught and logged instead of thrown.
     */
    public void DeliverNotice(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String orderId = jsonObj.optString("orderId");
            // 不记录包含 secretCode 的原始 json
            LogUtils.d("初始化回调结果:" + orderId);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    public void Init() {

    }

    public void ShowFAQS() {
        CommonSDKManager.newInstance().showFAQS(this);
    }

    /*  json={"id":"广告位ID","x":"..","y":"..","width":"..","height":".."}
    */
    public void ShowScene(String json) {
        // Integer.parseInt on a missing or non-numeric x, y, width or height throws
        // NumberFormatException, which this JSONException catch does not handle, so it propagates
        // to the caller.
        try {
            LogUtils.d("初始化回调结果:" + json);
            JSONObject jsonObj = new JSONObject(json);
            String adId = jsonObj.optString("id");
            int x = Integer.parseInt(jsonObj.optString("x"));
            int y = Integer.parseInt(jsonObj.optString("y"));
            int width = Integer.parseInt(jsonObj.optString("width"));
            int height = Integer.parseInt(jsonObj.optString("height"));
            // The Handler inside MyThread queues message 1 on the main looper, so showAd happens
            // once the main thread reaches that message, not within this call.
            MyThread thread = new MyThread(this,adId);
            thread.run();
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    public void SupplyOrder() {
        CommonSDKManager.newInstance().supplyOrder(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity here; other key events follow normal
        // dispatch, which reaches onKeyDown and onKeyUp, and those also forward to Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonSDKManager.newInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Every later handler dereferences mUnityPlayer, so it has to be created here before
        // anything else uses it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        CommonSDKManager.newInstance().onCreate(this);
        CommonInitBean initBean = new CommonInitBean();
        initBean.setOrientation(1);
        // Of the callbacks registered here, only adAwardSuccess acts; the orderId it receives is
        // not passed on.
        CommonSDKManager.newInstance().initSdk(this, initBean, new CommonSDKApiCallBack() {

            @Override
            public void initFinish(String json) {
            }

            @Override
            public void payComplete(String json) {

            }

            @Override
            public void changeAccount(String json) {
            }

            @Override
            public void payHistory(String json) {

            }

            @Override
            public void adAwardSuccess(String orderId) {
                // Calls method CallBackAdAwardSuccess on the Unity GameObject named SDK with an
                // empty message.
                UnityPlayer.UnitySendMessage("SDK", "CallBackAdAwardSuccess", "");
            }

            @Override
            public void shareSuccess(String resultCode) {

            }

            @Override
            public void exchangeGift(String resultCode) {

            }

            @Override
            public void rebateComplete(String json) {
            }
        });
    }

    protected void onDestroy() {
        // The Unity player is destroyed before the activity teardown and the SDK is told last.
        mUnityPlayer.destroy();
        super.onDestroy();
        CommonSDKManager.newInstance().onDestroy(this);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // launched the activity.
        setIntent(intent);
        CommonSDKManager.newInstance().onNewIntent(this, intent);
    }

    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        CommonSDKManager.newInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonSDKManager.newInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        super.onRestart();
        CommonSDKManager.newInstance().onReStart(this);
    }

    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        CommonSDKManager.newInstance().onResume(this);
    }

    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
        CommonSDKManager.newInstance().onStart(this);
    }

    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        CommonSDKManager.newInstance().onStop(this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level triggers Unity's low-memory handling; other levels just
        // reach the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
