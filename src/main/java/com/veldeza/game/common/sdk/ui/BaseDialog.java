/*
 * Dialog built in code around one vertical LinearLayout, which subclasses fill through addText and
 * addButton in the order the views should appear.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK弹窗基类：无标题栏，内容纵向排列
 */
public class BaseDialog extends Dialog {
    protected final LinearLayout root;

    public BaseDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // These padding values are pixels, not dp, so the margin looks smaller on denser screens.
        root.setPadding(40, 30, 40, 30);
        setContentView(root);
    }

    public void addText(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        root.addView(textView);
    }

    public void addButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    /**
     * 点击后关闭弹窗的按钮
     */
    public void addCloseButton(CharSequence text) {
        // Shortcut for a button whose only action is to dismiss this dialog.
        addButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
