/*
 * Payment details that PayRequest copies into its request body. orderId goes out as cp_order_id,
 * and the other fields go out under their snake-case names.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * 充值参数实体类
 */
public class CommonPayInfoBean {
    private String orderId;
    private String productId;
    private String productName;
    /**
     * amount is text and is sent exactly as given; it is never parsed as a number.
     */
    private String amount;
    /**
     * count is the only numeric field and is sent as 0 when never set.
     */
    private int count;
    private String extra;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
