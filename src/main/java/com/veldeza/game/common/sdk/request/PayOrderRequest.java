/*
 * Posts the entered amount as pay_amount to /sdk/supply_order; it is sent as the same string it
 * was given, without parsing.
 */
package com.veldeza.game.common.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值输入金额下单接口
 */
public class PayOrderRequest extends BaseRequest {
    private String payAmount;

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    @Override
    protected String getPath() {
        return "/sdk/supply_order";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("pay_amount", payAmount);
    }
}
