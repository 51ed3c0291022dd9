// Stand-in for the game-centre SDK's entry point (sign-in and pay). Nothing leaves the device:
// sign-in makes a local account, pay answers unpaid unless a test says otherwise.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** 支付未完成 */
    private static final int PAY_FAILURE = -18003;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static volatile int testPayCode = PAY_FAILURE;
    private static String uid;

    private MiCommplatform() {
    }

    /** 仅供测试：设置支付结果码，0 为支付成功 */
    public static void setTestPayCode(int code) {
        testPayCode = code;
    }

    public static void setNeedCheckPayment(boolean need) {
        Log.d(TAG, "setNeedCheckPayment " + need);
    }

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        Log.d(TAG, "Init");
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), 0);
                listener.onMiSplashEnd();
            }
        });
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static synchronized String uid() {
        if (uid == null) {
            uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 9000000000L));
        }
        return uid;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        // Unlike the real SDK, sign-in shows nothing and reaches no server. The uid is a random
        // ten-digit number kept for the process, and the session id is a fresh random hex string,
        // answered with code 0.
        final MiAccountInfo account = new MiAccountInfo(uid(), UUID.randomUUID().toString().replace("-", ""));
        Log.d(TAG, "miLogin uid = " + account.getUid());
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, account);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        // The result is testPayCode as read at call time, which is -18003 unless setTestPayCode
        // changed it.
        final int code = testPayCode;
        Log.d(TAG, "miUniPay cpOrderId = " + buyInfo.getCpOrderId() + ", amount = " + buyInfo.getAmount()
                + ", productCode = " + buyInfo.getProductCode() + ", count = " + buyInfo.getCount() + " -> code = " + code);
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void onMainActivityCreate(Activity activity) {
        Log.d(TAG, "onMainActivityCreate " + activity);
    }

    public void onMainActivityDestory() {
        Log.d(TAG, "onMainActivityDestory");
    }
}
