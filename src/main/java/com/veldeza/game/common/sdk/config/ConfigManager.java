/*
 * Process-wide holder for the latest server config string. Each save is parsed, and every
 * registered listener is told to show either the indulgence prompt or the notice, depending on the
 * config's is_indulgence field.
 */
package com.veldeza.game.common.sdk.config;

import cn.kkk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存后台配置，并通知监听者显示防沉迷提示或公告
 */
public class ConfigManager {
    private static ConfigManager instance;
    /**
     * Duplicates are allowed, and a listener added twice is called twice per save.
     */
    private final List<ConfigListener> listeners = new ArrayList<>();
    private String config;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    /**
     * is_indulgence 为 1 时通知显示防沉迷提示，否则通知显示公告
     */
    public void saveConfig(String config) {
        // The string is stored before parsing, so even unparseable text replaces the previous
        // value.
        this.config = config;
        try {
            // A missing or non-numeric field reads as 0, so only a value of 1 selects the
            // indulgence prompt.
            boolean indulgence = new JSONObject(config).optInt("is_indulgence") == 1;
            // Looping over a copy lets a listener register others during dispatch without breaking
            // the loop.
            for (ConfigListener listener : new ArrayList<>(listeners)) {
                if (indulgence) {
                    listener.onShowIndulgence(config);
                } else {
                    listener.onShowNotice(config);
                }
            }
        } catch (JSONException e) {
            // Invalid JSON reaches no listener; it is only logged.
            LogUtils.e(e);
        }
    }
}
