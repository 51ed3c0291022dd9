// Stand-in for the standalone pay SDK's pay result callback.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String cpOrderId);
}
