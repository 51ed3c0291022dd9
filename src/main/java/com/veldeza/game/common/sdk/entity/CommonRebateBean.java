/*
 * Order id and amount that RebateRequest sends as order_id and amount; both are text and stay null
 * until set.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * 返利参数实体类
 */
public class CommonRebateBean {
    private String orderId;
    private String amount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
