// Stand-in for the ad SDK's per-load config.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public int videoOrientation;
    private Activity rewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        this.rewardVideoActivity = activity;
    }

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }
}
