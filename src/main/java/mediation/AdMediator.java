package mediation;

import android.app.Activity;

import amazon.AmazonBannerAd;
import amazon.AmazonVideoAd;
import banner.RefreshBannerController;
import fullscreen.FullscreenAdController;
import widget.BannerAd;

import java.util.ArrayList;
import java.util.List;

/** Builds and drives the ad units of each format for the hub. */
public class AdMediator {
    public static final AdMediator instance = new AdMediator();

    /** The banner show timer. */
    public static class BannerTimer {
        public int interval;
    }

    public short interstitialShowSeconds;
    public FullscreenAdController interstitialController;
    public FullscreenAdController rewardController;

    public short bannerLoaderInterval;
    public short bannerShowInterval;
    public RefreshBannerController bannerController;
    public BannerTimer bannerTimer;
    public boolean bannerVisible;
    public final List<BannerAd> bannerViews = new ArrayList<>();

    public final List<AmazonBannerAd> amazonBanners = new ArrayList<>();
    /** AmazonInterstitialAd and AmazonVideoAd slots. */
    public final List<Object> amazonInterstitials = new ArrayList<>();
    public final List<AmazonVideoAd> amazonRewards = new ArrayList<>();

    public final List<AdUnit> primaryUnits = new ArrayList<>();
    public final List<AdUnit> secondaryUnits = new ArrayList<>();

    public void setBannerLimits(int ca, int fa) {
    }

    public void showBanner() {
    }

    public void hideBanner() {
    }

    public ArrayList<BannerAd> createBanners(String bid, boolean adaptive, Activity activity, AdListener2 listener) {
        return new ArrayList<>();
    }

    public void loadRewarded(String bid, Activity activity, AdListener2 listener) {
    }

    public void loadInterstitial(String bid, Activity activity, AdListener2 listener) {
    }

    public void loadAmazonBanners() {
    }

    public void loadAmazonInterstitials() {
    }

    public void loadAmazonRewards() {
    }

    public void refreshPromoBanner(String bid) {
    }

    public void refreshPromoInterstitial(String bid) {
    }

    public void refreshPromoReward(String bid) {
    }

    public void triggerPromoInterstitial(String bid) {
    }

    public void triggerPromoReward(String bid) {
    }
}
