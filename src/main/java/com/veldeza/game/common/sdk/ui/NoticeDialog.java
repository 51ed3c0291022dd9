/*
 * Shows a notice dialog with the notice's title and content, an optional button that opens the
 * notice URL in a browser-type activity, and a close button. The view-detail button exists only
 * when the bean carries a non-empty URL.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.veldeza.game.common.sdk.entity.CommonNoticeBean;

/**
 * 初始化公告Dialog：标题、内容，有链接时可查看详情
 */
public class NoticeDialog extends BaseDialog {

    public NoticeDialog(final Activity activity, CommonNoticeBean noticeBean) {
        super(activity);
        addText(noticeBean.getNoticeTitle());
        addText(noticeBean.getNoticeContent());
        final String url = noticeBean.getNoticeUrl();
        // A null or empty URL leaves only the close button, so the dialog never tries to parse an
        // empty link.
        if (!TextUtils.isEmpty(url)) {
            addButton("查看详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }
        addCloseButton("关闭");
    }
}
