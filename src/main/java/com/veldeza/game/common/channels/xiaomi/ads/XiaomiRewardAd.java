/*
 * Runs Xiaomi mediation reward videos when those classes are on the classpath. initSdk starts the
 * mediation SDK, and each loadRewardVideo call creates a new ad, loads it and shows it as soon as
 * it loads. Shown, completed, clicked and closed events are reported through the base class's
 * adShown, adRewarded(true), adClicked and adClosed. Load and playback errors are logged and shown
 * as a toast, while skip and onAdReward events are ignored.
 */
package com.veldeza.game.common.channels.xiaomi.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.kkk.tools.AppUtils;
import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.base.SdkChannelBase;
import com.veldeza.game.common.sdk.widget.ToastUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaomiRewardAd extends SdkChannelBase {
	//激励视频广告
	private MMAdRewardVideo rewardVideoAd;

	public XiaomiRewardAd(Activity activity) {
		super(activity);
	}

	/**
	 * Checks by reflection so a package without the Xiaomi library can skip ad code instead of
	 * failing when those classes load; all three must resolve for true, and each call repeats the
	 * check.
	 */
	public static boolean isSdkAvailable() {
		boolean available = false;
		try {
			Class.forName("com.xiaomi.ad.mediation.mimonew.MiMoNewSdk");
			Class.forName("com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig");
			Class.forName("com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo");
			available = true;
		} catch (ClassNotFoundException e) {
			// Do nothing
		}
		return available;
	}

	public void initSdk(String appId) {
		if (isSdkAvailable()) {
			// The SDK is configured with debug on and staging off, using the app's name from
			// AppUtils.
			MiMoNewSdk.init(activity, appId, AppUtils.getAppName(activity),
					new MIMOAdSdkConfig.Builder().setDebug(true).setStaging(false).build());
		}
	}

	public void loadRewardVideo(String adId) {
		if (isSdkAvailable()) {
			// 创建广告实例
			rewardVideoAd = new MMAdRewardVideo(activity, adId);
			rewardVideoAd.onCreate();
			MMAdConfig adConfig = new MMAdConfig();
			adConfig.setRewardVideoActivity(activity);
			int screenOrientation = activity.getResources().getConfiguration().orientation;
			// Portrait gives vertical video; any other orientation value, landscape included,
			// gives horizontal.
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				adConfig.videoOrientation= MMAdConfig.Orientation.ORIENTATION_VERTICAL;
			} else {
				adConfig.videoOrientation= MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
			}
			rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
				@Override
				public void onRewardVideoAdLoadError(MMAdError error) {
					LogUtils.e("广告加载失败，errorCode = " + error.errorCode + ", errorMsg = " + error.errorMessage);
					ToastUtils.makeText(activity, "广告加载失败，errorCode = " + error.errorCode + ", errorMsg = " + error.errorMessage, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
					ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
						@Override
						public void onAdShown(MMRewardVideoAd ad) {
							adShown();
						}

						@Override
						public void onAdVideoComplete(MMRewardVideoAd ad) {
							// The reward is granted when the video completes, not in onAdReward.
							adRewarded(true);
						}

						@Override
						public void onAdVideoSkipped(MMRewardVideoAd ad) {
						}

						@Override
						public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
						}

						@Override
						public void onAdError(MMRewardVideoAd ad, MMAdError error) {
							LogUtils.e("广告播放失败，errorCode = " + error.errorCode + ", errorMsg = " + error.errorMessage);
							ToastUtils.makeText(activity, "广告播放失败，errorCode = " + error.errorCode + ", errorMsg = " + error.errorMessage, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onAdClicked(MMRewardVideoAd ad) {
							adClicked();
						}

						@Override
						public void onAdClosed(MMRewardVideoAd ad) {
							adClosed();
						}
					});
					// The ad is shown right after loading, so a single load call leads straight to
					// playback.
					ad.showAd(activity);
				}
			});
		} else {
			// Without the library no ad is loaded and the user sees only this toast.
			ToastUtils.makeText(activity, "广告加载失败，当前包体未包含小米广告!", Toast.LENGTH_SHORT).show();
		}
	}
}
