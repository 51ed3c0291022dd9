// Stand-in for the ad SDK's init entry point: it only logs.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

public class MiMoNewSdk {

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config) {
        // Only logs here; the real SDK initialises itself.
        Log.d("MiMoNewSdk", "init appId = " + appId + ", appName = " + appName
                + ", debug = " + config.debug + ", staging = " + config.staging);
    }
}
