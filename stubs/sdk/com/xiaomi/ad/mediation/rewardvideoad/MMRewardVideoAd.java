// Stand-in for the ad SDK's loaded reward video: showAd plays it through at once
// (shown, video complete, reward, closed) on the main thread.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private static final String TAG = MMAdRewardVideo.TAG;

    private final String adId;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String adId) {
        this.adId = adId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Log.d(TAG, "showAd adId = " + adId);
        // Unlike the real SDK, no video plays: shown, video complete, reward and closed fire in
        // one main-thread task, and skipped, error and clicked never fire.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardVideoAdInteractionListener l = listener;
                if (l == null) {
                    Log.d(TAG, "no interaction listener");
                    return;
                }
                Log.d(TAG, "onAdShown");
                l.onAdShown(MMRewardVideoAd.this);
                Log.d(TAG, "onAdVideoComplete");
                l.onAdVideoComplete(MMRewardVideoAd.this);
                Log.d(TAG, "onAdReward");
                l.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                Log.d(TAG, "onAdClosed");
                l.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);
    }
}
