/*
 * Interstitial loader for placement 2. loadConfig parses the placement config once, taking the
 * attempt count, retry limit, video switch and nested load object from it. resetState then builds
 * the interstitial maxAdapter and, when a load object exists, one of two interstitial
 * amazonAdapter variants.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitial;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitialVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterInterstitial;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.a_2;

import json.AdRequestParams;

import parser.ConfigParser;

import util.StringUtil;

public final class InterstitialAdLoader extends ShowableAdLoader {
    @Nullable
    public AdRequestParams amazonConfig;
    public boolean useAmazonVideo;

    public InterstitialAdLoader(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
        this.useAmazonVideo = false;
        loadConfig();
    }

    @Override
    public final void resetState() {
        // When a_2.getManT returns 6, the config is replaced from a_2.rScdACiIoBE(2). An empty
        // result returns before any adapter is rebuilt, leaving the previous adapters in place,
        // and the replacement is not re-read for mc, rl or aps.
        if (6 == a_2.getManT()) {
            String data = a_2.rScdACiIoBE(2);
            if (StringUtil.isEmpty(data)) {
                LogUtil.logError("ma3 inter config error");
                return;
            }
            this.config = ConfigParser.parse(data);
        }
        // Adapters are built only while activityRef still holds an activity.
        if (this.config != null && this.activityRef.get() != null) {
            this.maxAdapter = new MA2MaxAdapterInterstitial(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.config), this.maxListener);
            if (this.amazonConfig != null) {
                if (this.useAmazonVideo) {
                    this.amazonAdapter = new MA2AmazonAdapterInterstitialVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.amazonListener);
                } else {
                    this.amazonAdapter = new MA2AmazonAdapterInterstitial(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.amazonListener);
                }
            }
        }
    }

    public final void loadConfig() {
        // placementId is set even when a config is already present; apart from that, a second call
        // does nothing.
        this.placementId = 2;
        if (this.config != null) {
            return;
        }
        String data = a_2.rScdACiIo(2);
        if (StringUtil.isEmpty(data)) {
            LogUtil.logError("ma2 inter config error");
            return;
        }
        this.config = ConfigParser.parse(data);
        if (this.config.containsKey("mc")) {
            // mc is narrowed to short for attemptCount, which advanceLoad compares with loadIndex.
            this.attemptCount = (short) this.config.getInt("mc");
        }
        if (this.config.containsKey("rl")) {
            this.retryLimit = this.config.getInt("rl");
        }
        if (this.config.containsKey("aps") && this.config.getInt("aps") > 0) {
            this.useAmazonVideo = true;
        }
        // amazonConfig is taken from the load object whether or not aps is set; aps only picks the
        // video variant in resetState.
        this.amazonConfig = this.config.getObject("load");
    }
}
