// Stand-in for the ad SDK's reward.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
