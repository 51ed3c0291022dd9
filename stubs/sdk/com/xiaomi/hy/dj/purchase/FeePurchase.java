// Stand-in for the standalone pay SDK's purchase by amount.
package com.xiaomi.hy.dj.purchase;

public class FeePurchase extends Purchase {
    private String feeValue;
    private String displayName;

    public void setFeeValue(String feeValue) {
        this.feeValue = feeValue;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
