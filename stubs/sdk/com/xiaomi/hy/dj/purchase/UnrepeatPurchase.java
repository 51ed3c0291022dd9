// Stand-in for the standalone pay SDK's unrepeatable purchase by charge code.
package com.xiaomi.hy.dj.purchase;

public class UnrepeatPurchase extends Purchase {
    private String chargeCode;

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }
}
