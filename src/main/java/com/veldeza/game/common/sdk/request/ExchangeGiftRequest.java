/*
 * Posts the code as gift_code to /sdk/gift with the common user and role fields; an unset code
 * leaves the key out.
 */
package com.veldeza.game.common.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包码兑换接口
 */
public class ExchangeGiftRequest extends BaseRequest {
    private String giftCode;

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    @Override
    protected String getPath() {
        return "/sdk/gift";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("gift_code", giftCode);
    }
}
