/*
 * ConfigManager.saveConfig calls one of these per save and passes the raw config string.
 */
package com.veldeza.game.common.sdk.config;

/**
 * 公告和防沉迷提示的监听
 */
public interface ConfigListener {
    void onShowNotice(String allServerConfig);

    void onShowIndulgence(String allServerConfig);
}
