// Stand-in for Unity Ads' banner size.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The standard banner on phones, the leaderboard on screens 728 dp wide or more. */
    public static UnityBannerSize getDynamicSize(Context context) {
        float dpWidth = context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density;
        return dpWidth >= 728 ? new UnityBannerSize(728, 90) : new UnityBannerSize(320, 50);
    }
}
