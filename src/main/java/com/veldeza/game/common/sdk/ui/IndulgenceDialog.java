package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 防沉迷提示Dialog
 */
public class IndulgenceDialog extends Dialog {

    public IndulgenceDialog(Activity activity, String title, String content) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        root.addView(titleView);
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        root.addView(contentView);
        Button okButton = new Button(activity);
        okButton.setText("我知道了");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(okButton);
        setContentView(root);
    }
}
