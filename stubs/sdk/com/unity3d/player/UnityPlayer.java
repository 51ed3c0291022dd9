// Stand-in for the game engine's player view: only the members the app calls; each one logs.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * 游戏脚本收到的消息，记为一行日志：object.method(message)
     */
    public static void UnitySendMessage(String object, String method, String message) {
        // Here the message is only logged under the Unity tag, whereas Unity itself calls the
        // named method on the named game object with the message.
        Log.i(TAG, "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }

    /**
     * @return 是否接收了该事件：非空事件一律接收
     */
    public boolean injectEvent(InputEvent event) {
        if (event == null) {
            return false;
        }
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public void start() {
        Log.d(TAG, "start");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        Log.d(TAG, "configurationChanged " + configuration);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }
}
