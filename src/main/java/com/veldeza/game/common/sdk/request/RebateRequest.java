/*
 * Posts a rebate's order_id and amount to /sdk/rebate.
 */
package com.veldeza.game.common.sdk.request;

import com.veldeza.game.common.sdk.entity.CommonRebateBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利信息提交接口
 */
public class RebateRequest extends BaseRequest {
    private CommonRebateBean rebateInfo;

    public void setRebateInfo(CommonRebateBean rebateInfo) {
        this.rebateInfo = rebateInfo;
    }

    @Override
    protected String getPath() {
        return "/sdk/rebate";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        // A null rebate bean sends only the common fields; no error is raised.
        if (rebateInfo != null) {
            params.put("order_id", rebateInfo.getOrderId());
            params.put("amount", rebateInfo.getAmount());
        }
    }
}
