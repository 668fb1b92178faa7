package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterBanner;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterBanner;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.a_2;

import mediation.AdError2;
import mediation.AdListener2;

import json.AdRequestParams;

import parser.ConfigParser;

import util.StringUtil;

/**
 * One of a BannerRotator's two slots: a banner waterfall for placementId 1. Its filled adapter
 * (bestAdapter, else maxAdapter) gives the view that the rotator puts in its container.
 */
public final class BannerSlot extends BaseAdLoader {
    @Nullable
    public AdRequestParams config;
    @Nullable
    public AdRequestParams amazonConfig;
    /** "0" or "1": the slot's place in the rotator. */
    @Nullable
    public String slotIndex;

    public BannerSlot(@NonNull String unitId, @NonNull Activity activity, @NonNull MA2BannerViewKeepOne container) {
        super(unitId, activity);
        this.placementId = 1;
        String data = a_2.rScdACiIo(1);
        if (StringUtil.isEmpty(data)) {
            LogUtil.logError("ma2 banner config error");
            return;
        }
        this.config = ConfigParser.parse(data);
        if (this.config.containsKey("mc")) {
            this.attemptCount = (short) this.config.getInt("mc");
        }
        if (this.config.containsKey("rl")) {
            this.retryLimit = this.config.getInt("rl");
        }
        this.amazonConfig = this.config.getObject("load");
    }

    public final void setListener(@Nullable AdListener2 listener) {
        this.listener = listener;
    }

    public final void setSlotIndex(@Nullable String slotIndex) {
        this.slotIndex = slotIndex;
    }

    @Override
    public final void resetState() {
        if (6 == a_2.getManT()) {
            String data = a_2.rScdACiIoBE(1);
            if (StringUtil.isEmpty(data)) {
                LogUtil.logError("ma3 banner config error");
                return;
            }
            this.config = ConfigParser.parse(data);
        }
        if (this.config != null && this.activityRef.get() != null) {
            this.maxAdapter = new MA2MaxAdapterBanner(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.config), this.maxListener);
            if (this.amazonConfig != null) {
                this.amazonAdapter = new MA2AmazonAdapterBanner(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.amazonListener);
            }
        }
    }

    /** Only a slot without config refuses to load; the rotator itself skips loading slots. */
    @Override
    @Nullable
    public final AdError2 getPendingError() {
        return this.config == null ? new AdError2(101, "checkLoadAd unknown error, not init second") : null;
    }

    /** 1 loading, 2 loaded, 6 no config; a failed, shown or new slot (3) may load. */
    @Override
    public final int getWaterfallState() {
        if (this.config == null) {
            return 6;
        }
        return 1 == this.loadState || 2 == this.loadState ? this.loadState : 3;
    }

    /** Loaded, with a filled adapter that has a view: the one takeReadyView would show. */
    public final boolean isReadyToShow() {
        return 2 == this.loadState && (hasView(this.bestAdapter) || hasView(this.maxAdapter));
    }

    private static boolean hasView(@Nullable MA2BaseAdapter adapter) {
        return adapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == adapter.status && adapter.getBannerView() != null;
    }

    /** Seconds until the next rotation; 0 keeps the rotator's refreshSeconds. */
    public final float nextRefreshDelay(short dropped) {
        return 0;
    }
}
