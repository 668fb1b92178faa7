/*
 * Wraps the Fyber Inneractive SDK to load and show a rewarded full-screen video and passes its
 * events to adapterHost. initSDKWithCallback starts the SDK with an app id read from
 * adapterInfo.info and returns its result through the callback. doLoad builds a fullscreen unit
 * controller with a video content controller, attaches it to a new ad spot and requests an ad for
 * adapterInfo.id. show then displays that spot's selected controller. adSpot and
 * fullscreenController are created in doLoad and released in onDestroy, so isReady and show treat
 * the adapter as empty before a load and after teardown.
 */
package com.calratec.sdk.ma2.adapters.fyber;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.utils.LogUtil;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import app.ads.AdapterListener;

import init.InitCallback;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2FyberAdapterRewardVideo extends MA2BaseAdapter {
    /**
     * Null until doLoad runs and again after onDestroy; while null, isReady returns false and show
     * reports onShowFailed.
     */
    @Nullable
    public InneractiveAdSpot adSpot;
    /**
     * Attached to adSpot in doLoad; onDestroy clears its events and reward listeners before
     * destroying it.
     */
    @Nullable
    public InneractiveFullscreenUnitController fullscreenController;
    /**
     * Filled only from impression data, so getCreativeID returns null until an impression carrying
     * data arrives.
     */
    @Nullable
    public String creativeId;
    public MA2FyberAdapterRewardVideo(@NonNull final Activity activity,@NonNull final MA2BaseAdapter.MA2AdapterInfo info,@NonNull final AdapterListener listener) {
        super(activity, info, listener);
    }

    @Override
    public @Nullable String getCreativeID() {
        return creativeId;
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
     * Reports FALSE at once when adapter info is missing, the app id is null or empty, or reading
     * the id throws. Otherwise the result is left to the InitCallback given to
     * InneractiveAdManager.initialize.
     */
    @Override
    public final void initSDKWithCallback(@NonNull final MA2BaseAdapter.LoadCallback callback) {
        if (adapterInfo.info != null) {
            try {
                // If the stored value is not a String, the cast throws, and the catch below turns
                // that into a FALSE result.
                final String appId = (String) adapterInfo.info.get(StringDecoder.decode(""));
                if (appId == null || appId.isEmpty()) {
                    callback.onResult(Boolean.FALSE);
                    return;
                }
                InneractiveAdManager.initialize(activityRef.get(), appId, new InitCallback(this, callback));
            } catch (Exception e) {
                LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
                callback.onResult(Boolean.FALSE);
            }
        } else {
            callback.onResult(Boolean.FALSE);
        }


    }

    /**
     * Before doLoad or after onDestroy this returns false; otherwise it returns the spot's own
     * readiness.
     */
    @Override
    public boolean isReady() {
        if (null != adSpot) {
            return adSpot.isReady();
        } else {
            return false;
        }
    }

    /**
     * Listeners are set to null before each destroy, which drops the anonymous listeners that
     * refer to this adapter. Nulling the fields makes a second call do nothing and puts isReady
     * and show back in the empty state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != fullscreenController) {
            fullscreenController.setEventsListener(null);
            fullscreenController.setRewardedListener(null);
            fullscreenController.destroy();
            fullscreenController = null;
        }
        if (null != adSpot) {
            adSpot.setRequestListener(null);
            adSpot.destroy();
            adSpot = null;
        }
    }

    /**
     * Shows only when a spot exists, the activity is still available and the spot reports ready.
     * Every other case reports onShowFailed with a message instead of throwing.
     */
    @Override
    public void show() {
        if (null != adSpot && null != activityRef.get()) {
            if (adSpot.isReady()) {
                // The selected unit controller is cast to the fullscreen type, because the
                // fullscreen controller is the only controller doLoad adds to the spot.
                final InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) adSpot.getSelectedUnitController();
                controller.show(activityRef.get());
            } else {
                //未准备好
                adapterHost.onShowFailed(this, StringDecoder.decode(""));
            }
        } else {
            //广告数据为空
            adapterHost.onShowFailed(this, StringDecoder.decode(""));
        }
    }

    /**
     * A null or empty placement id skips the SDK and reports a load failure with code -9999. Each
     * other call replaces adSpot and fullscreenController with new instances.
     */
    @Override
    public final void doLoad() {
        if (null != adapterInfo.id && !adapterInfo.id.isEmpty()) {
            final InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();

            fullscreenController = new InneractiveFullscreenUnitController();
            fullscreenController.addContentController(videoContentController);

            // Display errors, the impression that carries data, clicks and dismissal go to
            // adapterHost. The impression overload without data and the external-app and browser
            // notices are ignored.
            fullscreenController.setEventsListener(new InneractiveFullscreenAdEventsListenerWithImpressionData() {
                @Override
                public final void onAdEnteredErrorState(final InneractiveAdSpot adSpot, final InneractiveUnitController.AdDisplayError error) {
                    // The failure text is a fixed prefix followed by the display error's message,
                    // or by a fallback string when the SDK passes no error.
                    String errorMsg = StringDecoder.decode("");
                    if (null != error) {
                        errorMsg = error.getMessage();
                    }
                    adapterHost.onShowFailed(MA2FyberAdapterRewardVideo.this, StringDecoder.decode("") + errorMsg);
                }

                @Override
                public final void onAdImpression(final InneractiveAdSpot adSpot, final ImpressionData impressionData) {
                    // Without impression data the creative id from an earlier impression is kept,
                    // but the impression is still reported.
                    if (null != impressionData) {
                        MA2FyberAdapterRewardVideo.this.creativeId = impressionData.getCreativeId();
                    }
                    adapterHost.onImpression(MA2FyberAdapterRewardVideo.this);
                }

                @Override
                public final void onAdClicked(final InneractiveAdSpot adSpot) {
                    adapterHost.onClicked(MA2FyberAdapterRewardVideo.this);
                }

                @Override
                public final void onAdImpression(final InneractiveAdSpot adSpot) {
                }

                @Override
                public final void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
                }

                @Override
                public final void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
                }

                @Override
                public final void onAdDismissed(final InneractiveAdSpot adSpot) {
                    adapterHost.onClosed(MA2FyberAdapterRewardVideo.this);
                }
            });
            fullscreenController.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
                @Override
                public final void onAdRewarded(final InneractiveAdSpot adSpot) {
                    adapterHost.onRewarded();
                }

            });
            // The controller and listeners are attached before requestAd below, so both are in
            // place when the request is made.
            adSpot = InneractiveAdSpotManager.get().createSpot();
            adSpot.addUnitController(fullscreenController);
            adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
                @Override
                public final void onInneractiveFailedAdRequest(final InneractiveAdSpot spot, final InneractiveErrorCode error) {
                    // The failure JSON carries error.ordinal(), the enum position, not a numeric
                    // code from the SDK. A null error throws inside the try, so "{}" is reported.
                    final JSONObject object = new JSONObject();
                    try {
                        object.put(StringDecoder.decode(""), error.ordinal());
                    } catch (Exception ignored) {
                    }
                    adapterHost.onLoadFailed(MA2FyberAdapterRewardVideo.this, object.toString());
                }

                @Override
                public final void onInneractiveSuccessfulAdRequest(final InneractiveAdSpot spot) {
                    adapterHost.onLoaded(MA2FyberAdapterRewardVideo.this);
                }
            });
            final InneractiveAdRequest request = new InneractiveAdRequest(adapterInfo.id);
            adSpot.requestAd(request);
        } else {
            //子广告位为空
            final JSONObject object = new JSONObject();
            try {
                // -9999 is the code these adapters report when no placement id is configured.
                object.put(StringDecoder.decode(""), -9999);
                object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception ignored) {
            }
            adapterHost.onLoadFailed(this, object.toString());
        }
    }

}
