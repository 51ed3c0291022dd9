/*
 * Reads the JSON settings file from assets into a JSONObject. Read or parse errors are logged and
 * turned into an empty object, so callers can use opt lookups without null checks.
 */
package com.veldeza.game.common.sdk.utils;

import android.content.Context;

import cn.kkk.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取 assets 中的 SDK 设置文件（调试开关、融合服务器地址）
 */
public class ConfigReader {
    private static final String CONFIG_FILE = "common_sdk_config.json";

    /**
     * @return 设置内容，文件不存在或无法解析时为空对象
     */
    public static JSONObject readConfig(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of
            // file.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The whole file is decoded as UTF-8 before parsing, so a multi-byte character split
            // across two chunks is still read correctly.
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            LogUtils.e("读取设置文件失败：" + e.getMessage());
            // An empty object makes lookups such as optString("server_url") return "" instead of
            // failing.
            return new JSONObject();
        }
    }
}
