/*
 * Plain holder of version-update details: the text fields title, content, url and sign, plus the
 * integer isUpdate, which reads 0 until set. Nothing is checked or derived; each getter returns
 * exactly what was stored.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * 版本更新信息实体类
 */
public class CommonUpdateBean {
    private String title;
    private String content;
    private String url;
    private int isUpdate;
    private String sign;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
