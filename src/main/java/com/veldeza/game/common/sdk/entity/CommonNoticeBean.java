/*
 * Plain holder of five string fields that describe one init notice. Nothing is validated, and each
 * getter returns null until its setter has run.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * 初始化公告实体类
 */
public class CommonNoticeBean {
    private String noticeTitle;
    private String noticeContent;
    private String noticeImage;
    private String noticeUrl;
    private String noticeUrlType;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeImage() {
        return noticeImage;
    }

    public void setNoticeImage(String noticeImage) {
        this.noticeImage = noticeImage;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getNoticeUrlType() {
        return noticeUrlType;
    }

    public void setNoticeUrlType(String noticeUrlType) {
        this.noticeUrlType = noticeUrlType;
    }
}
