// Stand-in for the tools library's logger: plain android.util.Log under one tag while LOG_ON.
package cn.kkk.tools;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "kkk";

    public static boolean LOG_ON = true;
    /** 仅保留该开关，不做任何加密 */
    public static boolean useEncypt;

    public static void d(String msg) {
        if (LOG_ON) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (LOG_ON) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable throwable) {
        if (LOG_ON) {
            Log.e(TAG, String.valueOf(throwable), throwable);
        }
    }
}
