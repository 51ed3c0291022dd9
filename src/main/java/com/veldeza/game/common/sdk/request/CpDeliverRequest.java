/*
 * Posts order_id and goods_id to /sdk/deliver along with the common fields; an unset one is
 * omitted, because JSONObject.put removes a key given null.
 */
package com.veldeza.game.common.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CP发货通知接口
 */
public class CpDeliverRequest extends BaseRequest {
    private String orderId;
    private String goodsId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    protected String getPath() {
        return "/sdk/deliver";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("order_id", orderId);
        params.put("goods_id", goodsId);
    }
}
