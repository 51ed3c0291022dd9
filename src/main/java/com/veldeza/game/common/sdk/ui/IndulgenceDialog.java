/*
 * Shows a title, the content and a close button; the dialog stays cancelable, so the back key also
 * closes it.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;

/**
 * 防沉迷提示Dialog
 */
public class IndulgenceDialog extends BaseDialog {

    public IndulgenceDialog(Activity activity, String title, String content) {
        super(activity);
        addText(title);
        addText(content);
        addCloseButton("我知道了");
    }
}
