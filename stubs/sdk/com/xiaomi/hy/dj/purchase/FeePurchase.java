// Stand-in for the standalone pay SDK's purchase by amount.
package com.xiaomi.hy.dj.purchase;

public class FeePurchase extends Purchase {
    private String feeValue;
    private String displayName;

    public String getFeeValue() {
        return feeValue;
    }

    public void setFeeValue(String feeValue) {
        this.feeValue = feeValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
