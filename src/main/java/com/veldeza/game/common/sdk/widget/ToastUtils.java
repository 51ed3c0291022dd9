/*
 * Creates a Toast through the platform's Toast.makeText and returns it unshown, so the caller must
 * call show().
 */
package com.veldeza.game.common.sdk.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
