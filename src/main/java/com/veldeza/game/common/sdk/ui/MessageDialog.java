package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示信息Dialog：标题、内容和一个确定按钮，只能通过确定按钮关闭
 */
public class MessageDialog extends Dialog {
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        root.addView(titleView);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        root.addView(messageView);
        Button confirmButton = new Button(activity);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置了监听时由监听接管确定操作
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                    return;
                }
                dismiss();
                if (finishOnConfirm) {
                    activity.finish();
                }
            }
        });
        root.addView(confirmButton);
        setContentView(root);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
