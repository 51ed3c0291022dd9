/*
 * Posts real_name and id_card to /sdk/real_name with the common fields. Both are sent as given,
 * with no format check, and an unset one is omitted.
 */
package com.veldeza.game.common.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证接口
 */
public class RealNameRequest extends BaseRequest {
    private String realName;
    private String idCard;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    @Override
    protected String getPath() {
        return "/sdk/real_name";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("real_name", realName);
        params.put("id_card", idCard);
    }
}
