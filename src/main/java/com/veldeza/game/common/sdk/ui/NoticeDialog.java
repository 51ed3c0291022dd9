package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.game.common.sdk.entity.CommonNoticeBean;

/**
 * 初始化公告Dialog：标题、内容，有链接时可查看详情
 */
public class NoticeDialog extends Dialog {

    public NoticeDialog(final Activity activity, CommonNoticeBean noticeBean) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView titleView = new TextView(activity);
        titleView.setText(noticeBean.getNoticeTitle());
        root.addView(titleView);
        TextView contentView = new TextView(activity);
        contentView.setText(noticeBean.getNoticeContent());
        root.addView(contentView);
        final String url = noticeBean.getNoticeUrl();
        if (!TextUtils.isEmpty(url)) {
            Button detailButton = new Button(activity);
            detailButton.setText("查看详情");
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            root.addView(detailButton);
        }
        Button closeButton = new Button(activity);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeButton);
        setContentView(root);
    }
}
