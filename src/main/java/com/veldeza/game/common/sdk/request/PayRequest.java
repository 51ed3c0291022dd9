/*
 * Posts an order to /sdk/pay, built from a CommonPayInfoBean.
 */
package com.veldeza.game.common.sdk.request;

import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合服务器下单接口
 */
public class PayRequest extends BaseRequest {
    private CommonPayInfoBean payInfo;

    public void setPayInfo(CommonPayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    protected String getPath() {
        return "/sdk/pay";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        // Without pay info, only the common fields are sent. With it, six keys are added and
        // orderId goes out as cp_order_id. Null text fields are dropped by JSONObject.put, while
        // count always appears.
        if (payInfo != null) {
            params.put("cp_order_id", payInfo.getOrderId());
            params.put("product_id", payInfo.getProductId());
            params.put("product_name", payInfo.getProductName());
            params.put("amount", payInfo.getAmount());
            params.put("count", payInfo.getCount());
            params.put("extra", payInfo.getExtra());
        }
    }
}
