/*
 * Title-and-message dialog with one confirm button. The back key and outside taps are disabled, so
 * the button is the only way to close it.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * 提示信息Dialog：标题、内容和一个确定按钮，只能通过确定按钮关闭
 */
public class MessageDialog extends BaseDialog {
    private View.OnClickListener confirmListener;

    public MessageDialog(Activity activity, String title, String message) {
        this(activity, title, message, false);
    }

    /**
     * @param finishOnConfirm 为 true 时，点击确定同时关闭 activity
     */
    public MessageDialog(final Activity activity, String title, String message,
                         final boolean finishOnConfirm) {
        super(activity);
        setCancelable(false);
        addText(title);
        addText(message);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置了监听时由监听接管确定操作
                if (confirmListener != null) {
                    // The listener is read at click time, so it may be set after construction.
                    // Once set, it fully replaces the default action: it must dismiss the dialog
                    // itself, and finishOnConfirm is ignored.
                    confirmListener.onClick(v);
                    return;
                }
                dismiss();
                if (finishOnConfirm) {
                    activity.finish();
                }
            }
        });
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
