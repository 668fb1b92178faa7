/*
 * Rewarded-video loader for placement 3, shared per unit id through getInstance. initConfig parses
 * the placement config once but keeps the nested load object only when aps is positive. resetState
 * then builds the rewarded maxAdapter and, when that object was kept, a rewarded amazonAdapter.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterRewardVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterRewardVideo;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.a_2;

import java.util.HashMap;

import json.AdRequestParams;

import parser.ConfigParser;

import util.StringUtil;

public final class RewardedAdLoader extends ShowableAdLoader {
    /**
     * Keyed by the string passed to getInstance and guarded by instancesLock. Nothing here removes
     * entries.
     */
    public static HashMap<String, RewardedAdLoader> instances = new HashMap<>();
    public static final Object instancesLock = new Object();
    @Nullable
    public AdRequestParams amazonConfig;
    public boolean useAmazonVideo;

    public RewardedAdLoader(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
        this.useAmazonVideo = false;
        initConfig();
    }

    @NonNull
    public static RewardedAdLoader getInstance(@NonNull String unitId, @NonNull Activity activity) {
        RewardedAdLoader rewardedAdLoader;
        synchronized (instancesLock) {
            rewardedAdLoader = instances.get(unitId);
            if (rewardedAdLoader == null) {
                rewardedAdLoader = new RewardedAdLoader(unitId, activity);
                instances.put(unitId, rewardedAdLoader);
            }
        }
        return rewardedAdLoader;
    }

    public final void initConfig() {
        // placementId is set before the early return, so a loader that already has a config keeps
        // placement 3 without parsing again.
        this.placementId = 3;
        if (this.config != null) {
            return;
        }
        String data = a_2.rScdACiIo(3);
        if (StringUtil.isEmpty(data)) {
            LogUtil.logErrorFormat("ma2", this.logTag, "rv config error");
            return;
        }
        this.config = ConfigParser.parse(data);
        if (this.config.containsKey("mc")) {
            // Values outside the short range wrap when narrowed for attemptCount.
            this.attemptCount = (short) this.config.getInt("mc");
        }
        if (this.config.containsKey("rl")) {
            this.retryLimit = this.config.getInt("rl");
        }
        // Without a positive aps, amazonConfig stays null and resetState builds no amazonAdapter.
        if (this.config.containsKey("aps") && this.config.getInt("aps") > 0) {
            this.useAmazonVideo = true;
            this.amazonConfig = this.config.getObject("load");
        }
    }

    @Override
    public final void resetState() {
        // When a_2.getManT returns 6, the config is replaced from a_2.rScdACiIoBE(3). An empty
        // result returns early and leaves the current adapters unchanged.
        if (6 == a_2.getManT()) {
            String data = a_2.rScdACiIoBE(3);
            if (StringUtil.isEmpty(data)) {
                LogUtil.logErrorFormat("ma3", this.logTag, "rv config error");
                return;
            }
            this.config = ConfigParser.parse(data);
        }
        if (this.config != null && this.activityRef.get() != null) {
            this.maxAdapter = new MA2MaxAdapterRewardVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.config), this.maxListener);
            if (this.amazonConfig != null && this.useAmazonVideo) {
                this.amazonAdapter = new MA2AmazonAdapterRewardVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.amazonListener);
            }
        }
    }
}
