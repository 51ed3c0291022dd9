/*
 * Posts online_seconds to /sdk/online_time. The value is an int and goes out as 0 when never set,
 * unlike the string fields of the other requests.
 */
package com.veldeza.game.common.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线时长统计接口
 */
public class OnlineTimeReport extends BaseRequest {
    private int onlineSeconds;

    public void setOnlineSeconds(int onlineSeconds) {
        this.onlineSeconds = onlineSeconds;
    }

    @Override
    protected String getPath() {
        return "/sdk/online_time";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("online_seconds", onlineSeconds);
    }
}
