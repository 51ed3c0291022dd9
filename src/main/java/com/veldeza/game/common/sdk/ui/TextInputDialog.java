/*
 * Builds a dialog with one numeric field for an amount in fen, plus confirm and cancel buttons.
 * Confirm closes the dialog and then hands the typed text to the InputCallback, if one is set.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * 充值金额输入Dialog
 */
public class TextInputDialog extends BaseDialog {
    private InputCallback inputCallback;

    public TextInputDialog(Activity activity) {
        super(activity);
        final EditText input = new EditText(activity);
        // The number input class gives a digit keypad, so a typed amount of 6.50 yuan has to be
        // entered as 650.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入充值金额（分）");
        root.addView(input);
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so a callback may open another
                // dialog straight away.
                dismiss();
                // 输入内容原样交给服务器校验
                if (inputCallback != null) {
                    // The text can be "" when nothing was typed.
                    inputCallback.onInput(input.getText().toString());
                }
            }
        });
        addCloseButton("取消");
    }

    /**
     * Without a callback, confirm only closes the dialog.
     */
    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    public interface InputCallback {
        void onInput(String str);
    }
}
