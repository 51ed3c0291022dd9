// Stand-in for the standalone pay SDK's purchase base.
package com.xiaomi.hy.dj.purchase;

public class Purchase {
    private String cpOrderId;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
