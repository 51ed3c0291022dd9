/*
 * Dialog showing a spinner next to a message, created only through LoadingDialogBuilder because
 * the constructor is private.
 */
package com.veldeza.game.common.sdk.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 进度提示Dialog
 */
public class LoadingDialog extends BaseDialog {

    private LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        // Switches the inherited vertical root to horizontal, so the spinner sits to the left of
        // the text.
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(new ProgressBar(context));
        addText(message);
    }

    public static class LoadingDialogBuilder {
        private Context context;
        private String message;
        /**
         * Defaults to false, so a built dialog ignores the back key unless setCancelable(true) was
         * called.
         */
        private boolean cancelable;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call returns a new dialog built from the builder's current values.
         */
        public LoadingDialog build() {
            return new LoadingDialog(context, message, cancelable);
        }
    }
}
