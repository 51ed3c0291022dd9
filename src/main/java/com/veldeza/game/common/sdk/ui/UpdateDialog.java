/*
 * Shows an update prompt whose button opens the update URL. When is_update is 0, the prompt also
 * offers a later button and either choice closes the dialog and calls onChecked. Any other value
 * makes the update forced: only the update button is shown, the dialog stays open and onChecked is
 * never called.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldeza.game.common.sdk.callback.UpdateCheckCallback;
import com.veldeza.game.common.sdk.entity.CommonUpdateBean;

/**
 * 版本更新提示Dialog：is_update 为 0 时可稍后更新，否则为强制更新，无法跳过
 */
public class UpdateDialog extends BaseDialog {
    private UpdateCheckCallback callback;

    public UpdateDialog(final Activity activity, final CommonUpdateBean updateBean) {
        super(activity);
        // Only 0 counts as optional. Values such as 1 or 2 both make the update forced.
        final boolean forced = updateBean.getIsUpdate() != 0;
        // 返回键和点击外部都不关闭，否则游戏收不到 onChecked
        setCancelable(false);
        addText(updateBean.getTitle());
        addText(updateBean.getContent());
        addButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL with ACTION_VIEW, so the system picks whichever app handles the
                // link.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(updateBean.getUrl())));
                // 强制更新时弹窗保持显示；非强制更新时游戏继续
                if (!forced) {
                    finishCheck();
                }
            }
        });
        // A forced update gets no second button, and because cancel is off there is then no path
        // to finishCheck.
        if (!forced) {
            addButton("稍后更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCheck();
                }
            });
        }
    }

    public void setCallback(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes first and then notifies. With no callback set, the dialog only closes.
     */
    private void finishCheck() {
        dismiss();
        if (callback != null) {
            callback.onChecked();
        }
    }
}
