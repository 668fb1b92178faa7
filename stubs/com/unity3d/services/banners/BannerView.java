// Stand-in for Unity Ads' banner view: loads its placement on the main looper once Unity Ads is initialized.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView bannerAdView);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Loads nothing: it answers from the placement and size alone, and never calls onBannerClick
     * or onBannerLeftApplication.
     */
    public void load() {
        main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!UnityAds.isInitialized()) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("not initialized", BannerErrorInfo.BannerErrorCode.NATIVE_ERROR));
            } else if (placementId == null || placementId.isEmpty() || size == null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("no placement", BannerErrorInfo.BannerErrorCode.NO_FILL));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
