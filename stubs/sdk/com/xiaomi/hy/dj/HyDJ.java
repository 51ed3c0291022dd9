// Stand-in for the standalone pay SDK's entry point. Pay answers unpaid unless a test's own
// setTestPaid(true) says otherwise; nothing leaves the device.
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.hy.dj.purchase.Purchase;

public class HyDJ {
    private static final String TAG = "HyDJ";
    /** 支付未完成 */
    private static final int PAY_FAILURE = -18003;

    private static final HyDJ INSTANCE = new HyDJ();
    private static volatile boolean testPaid;

    private HyDJ() {
    }

    /** 仅供测试：true 时支付成功 */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public static void init(Context context, String appId, String appKey, final InitCallback callback) {
        Log.d(TAG, "init appId = " + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitCompleted();
            }
        });
    }

    public static HyDJ getInstance() {
        return INSTANCE;
    }

    public void wxPay(Activity activity, Purchase purchase, PayResultCallback callback) {
        pay("wxPay", purchase, callback);
    }

    public void aliPay(Activity activity, Purchase purchase, PayResultCallback callback) {
        pay("aliPay", purchase, callback);
    }

    public void qqPay(Activity activity, Purchase purchase, PayResultCallback callback) {
        pay("qqPay", purchase, callback);
    }

    private void pay(String way, final Purchase purchase, final PayResultCallback callback) {
        // Unlike the real SDK, no payment screen opens for any of the three pay methods. The
        // outcome is testPaid as read at call time: success with the order id, or error -18003.
        final boolean paid = testPaid;
        Log.d(TAG, way + " " + purchase.getClass().getSimpleName() + " cpOrderId = "
                + purchase.getCpOrderId() + " -> " + (paid ? "paid" : "unpaid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess(purchase.getCpOrderId());
                } else {
                    callback.onError(PAY_FAILURE, "支付未完成");
                }
            }
        });
    }

    public void onMainActivityCreate(Activity activity) {
        Log.d(TAG, "onMainActivityCreate " + activity);
    }
}
