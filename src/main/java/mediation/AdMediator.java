package mediation;

import android.app.Activity;

import ads.interstitial.MA2InterstitialAdapter;
import ads.interstitial.MaxInterstitialAdapter;

import amazon.AmazonAd;
import amazon.AmazonBannerAd;
import amazon.AmazonVideoAd;

import app.adapter.MaxRewardAdapter;
import app.adapter.RewardAdapter;
import app.banner.BannerAdBase;
import app.banner.MA2BannerAd;
import app.banner.MaxBannerAd;

import banner.RefreshBannerController;

import com.facebook.analytics.track.a_2;

import core.AdapterBase;

import fullscreen.FullscreenAdController;

import widget.BannerAd;

import java.util.ArrayList;
import java.util.List;

import util.StringUtil;

/**
 * Builds and drives the ad units of each format for the hub. Interstitial and rewarded units are
 * made once per unit id, with the format adapters of the mediation type (3: AppLovin MAX direct,
 * 5 and 6: the MA2 waterfall), and kept in interstitialUnits and rewardedUnits.
 */
public class AdMediator {
    public static final AdMediator instance = new AdMediator();

    /** The banner show timer: the seconds a banner on screen shows before it loads again. */
    public static class BannerTimer {
        public int interval;
    }

    /** The interval, in seconds, a new interstitial controller starts with. */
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
    public final List<AmazonAd> amazonInterstitials = new ArrayList<>();
    public final List<AmazonVideoAd> amazonRewards = new ArrayList<>();

    /** The interstitial units. */
    public final List<AdUnit> interstitialUnits = new ArrayList<>();
    /** The rewarded units. */
    public final List<AdUnit> rewardedUnits = new ArrayList<>();

    /** The banner load and show intervals, in seconds. */
    public void setBannerLimits(int loaderInterval, int showInterval) {
        a_2.setBannerShowLoaderInterval(loaderInterval, showInterval);
    }

    public void showBanner() {
        for (BannerAd one : bannerViews) {
            ((BannerAdBase) one).startRefresh();
            ((BannerAdBase) one).postShow();
        }
    }

    public void hideBanner() {
        for (BannerAd one : bannerViews) {
            ((BannerAdBase) one).stopRefresh();
            ((BannerAdBase) one).postHide();
        }
    }

    /**
     * bid is a comma list of unit ids: a banner of the mediation type for each, taking the
     * pending Amazon banner bid. The banner controller, made with the first banners, loads them.
     */
    public ArrayList<BannerAd> createBanners(String bid, boolean adaptive, Activity activity, AdListener2 listener) {
        ArrayList<BannerAd> banners = new ArrayList<>();
        for (String id : StringUtil.isEmpty(bid) ? new String[0] : bid.split(",")) {
            int type = a_2.getManT();
            BannerAdBase banner = StringUtil.isEmpty(id) ? null : 3 == type ? new MaxBannerAd(id, activity) : 5 == type || 6 == type ? new MA2BannerAd(id, activity) : null;
            if (banner == null) {
                continue;
            }
            banner.listener = listener;
            Object amazonBid = takeAmazonBid(amazonBanners);
            if (amazonBid != null) {
                banner.storeExtraData(amazonBid);
            }
            if (bannerController == null) {
                bannerController = new RefreshBannerController(bannerLoaderInterval, bannerShowInterval);
                bannerTimer = bannerController.timer;
            }
            bannerController.add(banner);
            bannerViews.add(banner);
            banners.add(banner);
        }
        return banners;
    }

    public void loadRewarded(String bid, Activity activity, AdListener2 listener) {
        if (rewardController == null) {
            rewardController = new FullscreenAdController(rewardedUnits, 0);
        }
        loadUnits(rewardedUnits, true, bid, activity, listener);
    }

    public void loadInterstitial(String bid, Activity activity, AdListener2 listener) {
        if (interstitialController == null) {
            interstitialController = new FullscreenAdController(interstitialUnits, interstitialShowSeconds * 1000);
        }
        loadUnits(interstitialUnits, false, bid, activity, listener);
    }

    /**
     * bid is a comma list of unit ids. A unit that is loaded answers at once, one that is loading
     * or showing is left alone, and the others load, taking the format's pending Amazon bid. They
     * load one after another: the waterfall's MAX step keeps one ad per format, whose listener is
     * the latest loader's. With no unit to load, the listener hears a failed load.
     */
    private void loadUnits(List<AdUnit> units, boolean reward, String bid, Activity activity, AdListener2 listener) {
        boolean any = false;
        List<AdUnit> queue = new ArrayList<>();
        for (String id : StringUtil.isEmpty(bid) ? new String[0] : bid.split(",")) {
            if (StringUtil.isEmpty(id)) {
                continue;
            }
            AdUnit unit = findUnit(units, id);
            if (unit == null) {
                AdapterBase adapter = createAdapter(reward, id, activity);
                if (adapter == null) {
                    continue;
                }
                unit = new AdUnit(adapter, listener);
                units.add(unit);
            }
            any = true;
            unit.hubListener = listener;
            if (unit.isReady()) {
                listener.onAdLoaded(unit.adapter);
            } else if (!unit.loading && !unit.showing) {
                Object amazonBid = reward ? takeAmazonBid(amazonRewards) : takeAmazonBid(amazonInterstitials);
                if (amazonBid != null) {
                    unit.adapter.amazonResponse = amazonBid;
                    unit.adapter.amazonAdResponse = amazonBid;
                }
                unit.loading = true;
                queue.add(unit);
            }
        }
        for (int i = 1; i < queue.size(); i++) {
            queue.get(i - 1).next = queue.get(i);
        }
        if (!queue.isEmpty()) {
            queue.get(0).load();
        }
        if (!any) {
            listener.onAdLoadFailed(bid, new AdError2(101, "no ad unit"));
        }
    }

    /** The kept unit of the id; null when there is none. */
    private static AdUnit findUnit(List<AdUnit> units, String id) {
        for (AdUnit unit : units) {
            if (unit.adapter.adUnitId.equals(id)) {
                return unit;
            }
        }
        return null;
    }

    private static AdapterBase createAdapter(boolean reward, String id, Activity activity) {
        switch (a_2.getManT()) {
            case 3:
                return reward ? new MaxRewardAdapter(id, activity) : new MaxInterstitialAdapter(id, activity);
            case 5:
            case 6:
                return reward ? new RewardAdapter(id, activity) : new MA2InterstitialAdapter(id, activity);
            default:
                return null;
        }
    }

    /** The first pending bid of the slots, which it leaves them; null when none has one. */
    public static Object takeAmazonBid(List<? extends AmazonAd> slots) {
        for (AmazonAd slot : slots) {
            Object bid = slot.takeResponse();
            if (bid != null) {
                return bid;
            }
        }
        return null;
    }

    public void loadAmazonBanners() {
        for (AmazonBannerAd slot : amazonBanners) {
            slot.load();
        }
    }

    public void loadAmazonInterstitials() {
        for (AmazonAd slot : amazonInterstitials) {
            slot.load();
        }
    }

    public void loadAmazonRewards() {
        for (AmazonVideoAd slot : amazonRewards) {
            slot.loadReward();
        }
    }

    /** Loads the banner bid again through its banner path: the game hears the load (67 or 70). */
    public void refreshPromoBanner(String bid) {
        for (BannerAd one : bannerViews) {
            if (((BannerAdBase) one).adUnitId.equals(bid)) {
                ((BannerAdBase) one).postLoad();
            }
        }
    }

    /** Loads the interstitial unit bid again, as iIG does: the game hears the load (53 or 54). */
    public void refreshPromoInterstitial(String bid) {
        refreshUnit(interstitialUnits, false, bid);
    }

    public void refreshPromoReward(String bid) {
        refreshUnit(rewardedUnits, true, bid);
    }

    /** Shows the interstitial unit bid when it is ready, as shIG does. */
    public void triggerPromoInterstitial(String bid) {
        triggerUnit(interstitialController, bid);
    }

    public void triggerPromoReward(String bid) {
        triggerUnit(rewardController, bid);
    }

    /** A kept unit loads again with the hub listener of its latest load; an unknown bid does nothing. */
    private void refreshUnit(List<AdUnit> units, boolean reward, String bid) {
        AdUnit unit = findUnit(units, bid);
        if (unit != null) {
            loadUnits(units, reward, bid, unit.adapter.activityRef.get(), unit.hubListener);
        }
    }

    /** Through the controller's interval, the unit bid shows when it is ready, with bid as its tag. */
    private static void triggerUnit(FullscreenAdController controller, String bid) {
        if (controller != null) {
            controller.show(controller.intervalMs, bid, bid);
        }
    }
}
