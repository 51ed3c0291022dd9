/*
 * Posts session_id to /sdk/login with the common fields; set the session id before send, or the
 * key is omitted.
 */
package com.veldeza.game.common.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合服务器登录校验接口
 */
public class LoginRequest extends BaseRequest {
    private String sessionId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    protected String getPath() {
        return "/sdk/login";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("session_id", sessionId);
    }
}
