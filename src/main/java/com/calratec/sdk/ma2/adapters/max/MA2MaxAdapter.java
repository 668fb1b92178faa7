/*
 * Abstract base for AppLovin MAX adapters. It keeps the last loaded MaxAd or the last load
 * MaxError and derives reporting values from them: priority from revenue, network name, creative
 * id, ad unit id, test name and waterfall details. Subclasses set maxAd and maxError in their load
 * callbacks. The getters fall back to the base class values or to null, empty text or 0 when
 * nothing is stored. The waterfall getters prefer maxAd over maxError and turn each network
 * response into a JSON array through buildWaterfallJson; the static overloads do the same for an
 * ad or error passed in.
 */
package com.calratec.sdk.ma2.adapters.max;

import builder.KeyValueBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringBuilderFactory;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import java.util.List;

import app.ads.AdapterListener;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public abstract class MA2MaxAdapter extends MA2BaseAdapter {
    /**
     * Set by subclasses when an ad loads; while it is non-null it takes precedence over maxError
     * in the waterfall getters.
     */
    @Nullable
    public MaxAd maxAd;
    /**
     * Read only when maxAd is null, so a failed load can still report its waterfall.
     */
    @Nullable
    public MaxError maxError;
    /**
     * Held until a subclass uses it; the banner adapter applies it on its next load and then
     * clears it.
     */
    @Nullable
    public Object keyword;

    public MA2MaxAdapter(@NonNull final Activity activity, @NonNull final MA2BaseAdapter.MA2AdapterInfo info, @NonNull final AdapterListener listener) {
        super(activity, info, listener);
        maxAd = null;
        maxError = null;
        keyword = null;
    }

    public final void setKeyword(@Nullable final Object keyword) {
        this.keyword = keyword;
    }

    /**
     * Always adds a fixed entry and the adapter id; the network name and placement are added only
     * when an ad is loaded.
     */
    @Override
    public final @Nullable String getADT() {
        final KeyValueBuilder object = new KeyValueBuilder();
        object.add(StringDecoder.decode(""), StringDecoder.decode(""));
        object.add(getID(), StringDecoder.decode(""));
        if (null != maxAd) {
            object.add(maxAd.getNetworkName(), StringDecoder.decode(""));
            object.add(maxAd.getNetworkPlacement(), StringDecoder.decode(""));
        }
        return object.toString();
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false;
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return false;
    }

    /**
     * Revenue is scaled to millionths and truncated by the int cast: 0.0123 becomes 12300, and
     * anything below 0.000001 becomes 0. Values above about 2147.48 saturate at Integer.MAX_VALUE,
     * and a negative revenue gives a negative priority.
     */
    @Override
    public final int getPriority() {
        if (null != maxAd) {
            return (int) (maxAd.getRevenue() * 1000000);
        }
        return super.getPriority();
    }

    /**
     * Adds a fixed prefix to the network name of the loaded ad; with no ad it defers to the base
     * class.
     */
    @Override
    public final @Nullable String getAdNetwork() {
        if (null != maxAd) {
            return StringBuilderFactory.create(StringDecoder.decode("")).append(maxAd.getNetworkName()).toString();
        }
        return super.getAdNetwork();
    }

    @Override
    public final @Nullable String getCreativeID() {
        if (null != maxAd) {
            return maxAd.getCreativeId();
        }
        return null;
    }

    /**
     * Gives the raw revenue as decimal text without scaling, or an empty string when no ad is
     * loaded.
     */
    public final @NonNull String getTestPriority() {
        if (null != maxAd) {
            return String.valueOf(maxAd.getRevenue());
        }
        return "";
    }

    /**
     * Returns an empty string when there is neither an ad nor an error, and when the waterfall has
     * no network responses.
     */
    public final @NonNull String getMaxWaterFall() {
        MaxAdWaterfallInfo waterfallInfo = null;
        if (null != maxAd) {
            waterfallInfo = maxAd.getWaterfall();
        } else if (null != maxError) {
            waterfallInfo = maxError.getWaterfall();
        }
        return buildWaterfallJson(waterfallInfo);
    }

    /**
     * Reads the test name only from a loaded ad's waterfall, so after a failed load it returns
     * null even if maxError is set.
     */
    public final @Nullable String getMaxTestName() {
        if (null != maxAd && null != maxAd.getWaterfall()) {
            return maxAd.getWaterfall().getTestName();
        }
        return null;
    }

    public final @Nullable String getMaxAdunitID() {
        if (null != maxAd) {
            return maxAd.getAdUnitId();
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when no waterfall is available, which a caller cannot tell apart from a measured
     * latency of zero.
     */
    public final long getWaterFallLatencyMs() {
        MaxAdWaterfallInfo waterfallInfo = null;
        if (null != maxAd) {
            waterfallInfo = maxAd.getWaterfall();
        } else if (null != maxError) {
            waterfallInfo = maxError.getWaterfall();
        }
        if (null != waterfallInfo) {
            return waterfallInfo.getLatencyMillis();
        } else {
            return 0;
        }
    }

    /**
     * Static counterpart of getMaxWaterFall() for callers that hold a MaxAd but no adapter
     * instance.
     */
    public static @NonNull String getMaxWaterFall(final @Nullable MaxAd maxAd) {
        if (null != maxAd) {
            return buildWaterfallJson(maxAd.getWaterfall());
        } else {
            return "";
        }
    }

    public static long getWaterFallLatencyMs(final @Nullable MaxAd maxAd) {
        long time = 0;
        if (null != maxAd) {
            MaxAdWaterfallInfo maxAdWaterfallInfo = maxAd.getWaterfall();
            if (null != maxAdWaterfallInfo) {
                time = maxAdWaterfallInfo.getLatencyMillis();
            }
        }
        return time;
    }

    public static @NonNull String getMaxWaterFall(final @Nullable MaxError error) {
        if (null != error) {
            return buildWaterfallJson(error.getWaterfall());
        } else {
            return "";
        }
    }

    public static long getWaterFallLatencyMs(final @Nullable MaxError error) {
        long time = 0;
        if (null != error) {
            MaxAdWaterfallInfo maxAdWaterfallInfo = error.getWaterfall();
            if (null != maxAdWaterfallInfo) {
                time = maxAdWaterfallInfo.getLatencyMillis();
            }
        }
        return time;
    }

    /**
     * Builds one JSON object per network response with the load state ordinal, the mediated
     * network name if there is one, a credential entry, the latency and the error code if present.
     * An exception ends the loop, but entries already added are kept; the object being built when
     * it happens is dropped.
     */
    public static @NonNull String buildWaterfallJson(MaxAdWaterfallInfo waterfallInfo) {
        String waterfallJsonString = "";
        if (null != waterfallInfo) {
            List<MaxNetworkResponseInfo> maxNetworkResponseInfoList = waterfallInfo.getNetworkResponses();
            if (null != maxNetworkResponseInfoList && !maxNetworkResponseInfoList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                try {
                    for (MaxNetworkResponseInfo info : maxNetworkResponseInfoList) {
                        JSONObject pointJson = new JSONObject();

                        pointJson.put(StringDecoder.decode(""), info.getAdLoadState().ordinal());
                        MaxMediatedNetworkInfo maxMediatedNetworkInfo = info.getMediatedNetwork();
                        if (null != maxMediatedNetworkInfo) {
                            pointJson.put(StringDecoder.decode(""), maxMediatedNetworkInfo.getName());
                        }
                        android.os.BaseBundle credentials = info.getCredentials();
                        if (null != credentials) {
                            // When the key is present, only that string is stored. Otherwise the
                            // whole bundle is stored and written out as its string form.
                            if (credentials.containsKey(StringDecoder.decode(""))) {
                                pointJson.put(StringDecoder.decode(""), credentials.getString(StringDecoder.decode("")));
                            } else {
                                pointJson.put(StringDecoder.decode(""), info.getCredentials());
                            }
                        }
                        pointJson.put(StringDecoder.decode(""), info.getLatencyMillis());
                        MaxError maxError = info.getError();
                        if (null != maxError) {
                            pointJson.put(StringDecoder.decode(""), maxError.getCode());
                        }
                        jsonArray.put(pointJson);

                    }
                } catch (Exception ignored) {
                }
                waterfallJsonString = jsonArray.toString();
            }
        }
        return waterfallJsonString;
    }

}
