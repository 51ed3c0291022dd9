/*
 * Init settings passed through CommonSDKManager.initSdk to the channel; orientation is 0 until
 * set.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * SDK初始化参数实体类
 */
public class CommonInitBean {
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
