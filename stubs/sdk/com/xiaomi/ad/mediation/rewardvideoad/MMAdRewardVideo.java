// Stand-in for the ad SDK's reward video loader: a load answers loaded, or an error for an empty
// ad id, on the main thread. Nothing is fetched.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    static final String TAG = "MMAdRewardVideo";
    /** 广告位ID为空 */
    private static final int ERROR_EMPTY_AD_ID = -100;

    private final String adId;

    public MMAdRewardVideo(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        Log.d(TAG, "onCreate adId = " + adId);
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        Log.d(TAG, "load adId = " + adId + ", videoOrientation = " + config.videoOrientation);
        // Unlike the real SDK, nothing is fetched here: any non-empty ad id loads, and an empty
        // one gives error -100, answered on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    Log.d(TAG, "load error: empty adId");
                    listener.onRewardVideoAdLoadError(new MMAdError(ERROR_EMPTY_AD_ID, "广告位ID为空"));
                } else {
                    Log.d(TAG, "loaded adId = " + adId);
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(adId));
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
