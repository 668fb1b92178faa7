/*
 * Wraps a banner placement of the Inneractive SDK behind the MA2BaseAdapter contract.
 * initSDKWithCallback reads an app id from the adapter info and initializes the SDK. doLoad then
 * builds an ad spot with a view unit controller, attaches request and event listeners, and
 * requests an ad for adapterInfo.id. A successful load creates the RelativeLayout that
 * getBannerView hands back, and impressions record the creative id. Clicks and display errors go
 * to adapterHost, and onDestroy detaches the listeners and releases the spot, the controller and
 * the layout.
 */
package com.calratec.sdk.ma2.adapters.fyber;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.LoadCallback;
import com.calratec.sdk.utils.LogUtil;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import app.ads.AdapterListener;

import init.InitCallback;

import org.json.JSONObject;

import strings.StringDecoder;

public final class MA2FyberAdapterBanner extends MA2BaseAdapter {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set only by the impression-data callback, so it stays null until the SDK reports an
     * impression that carries impression data.
     */
    @Nullable
    public String creativeId;
    /**
     * Created only in the load-success callback, and only while the activity is still reachable;
     * otherwise it stays null even though onLoaded is reported.
     */
    @Nullable
    public RelativeLayout bannerLayout;

    /**
     * A new spot and controller are created on each doLoad that passes the id check, and both are
     * released in onDestroy.
     */
    @Nullable
    public InneractiveAdSpot adSpot;
    @Nullable
    public InneractiveAdViewUnitController viewController;

    public MA2FyberAdapterBanner(@NonNull Activity act, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        super(act, adapterInfo, adapterHost);
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false;
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return false;
    }

    @Override
    @Nullable
    public View getBannerView() {
        return this.bannerLayout;
    }

    @Override
    @Nullable
    public String getCreativeID() {
        return this.creativeId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are detached before destroy so the SDK keeps no callback that would still
        // report to adapterHost. Nulling the fields lets a later doLoad start from fresh objects.
        if (this.viewController != null) {
            this.viewController.setEventsListener(null);
            this.viewController.destroy();
            this.viewController = null;
        }
        if (this.adSpot != null) {
            this.adSpot.setRequestListener(null);
            this.adSpot.destroy();
            this.adSpot = null;
        }
        // Drops the reference so getBannerView returns null after teardown.
        this.bannerLayout = null;
    }

    @Override
    public final void doLoad() {
        if (this.adapterInfo.id == null || this.adapterInfo.id.isEmpty()) {
            // no placement id configured: report the load as failed
            JSONObject result = new JSONObject();
            try {
                // The payload holds -9999 under one decoded key and a decoded string under a
                // second key. Any exception from put is swallowed, so the host still receives the
                // JSON built so far.
                result.put(StringDecoder.decode(""), -9999);
                result.put(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception e) {}
            this.adapterHost.onLoadFailed(this, result.toString());
            return;
        }

        // The unit controller is registered on the spot before the request is issued, so a
        // returned ad has a controller to render through.
        this.adSpot = InneractiveAdSpotManager.get().createSpot();
        this.viewController = new InneractiveAdViewUnitController();
        this.adSpot.addUnitController(this.viewController);
        final InneractiveAdRequest request = new InneractiveAdRequest(this.adapterInfo.id);

        // Both listeners are attached before requestAd at the end of this method, so the request
        // never runs without handlers.
        this.viewController.setEventsListener(new InneractiveAdViewEventsListenerWithImpressionData() {
            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                // Only this impression-data overload records the creative id; the plain overload
                // below does nothing.
                if (impressionData != null) {
                    creativeId = impressionData.getCreativeId();
                }
            }

            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                adapterHost.onClicked(MA2FyberAdapterBanner.this);
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                // Falls back to a decoded default when the SDK supplies no error. The host
                // receives a decoded prefix followed by this text.
                String err = StringDecoder.decode("");
                if (adDisplayError != null) {
                    err = adDisplayError.getMessage();
                }
                adapterHost.onShowFailed(MA2FyberAdapterBanner.this, StringDecoder.decode("") + err);
            }

            @Override
            public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {

            }

            @Override
            public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {

            }
        });

        this.adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                // activityRef may no longer hold the activity; in that case no layout is built,
                // yet onLoaded is still reported, so getBannerView can return null after a
                // successful load.
                if (activityRef.get() != null) {
                    bannerLayout = new RelativeLayout(activityRef.get());
                    viewController.bindView(bannerLayout);
                }
                adapterHost.onLoaded(MA2FyberAdapterBanner.this);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                JSONObject result = new JSONObject();
                try {
                    // Reports the ordinal of the SDK error enum, not its name. A null error code
                    // makes ordinal() throw inside the try, which leaves the host with an empty
                    // object, {}.
                    result.put(StringDecoder.decode(""), inneractiveErrorCode.ordinal());
                } catch (Exception e) {}
                adapterHost.onLoadFailed(MA2FyberAdapterBanner.this, result.toString());
            }
        });

        this.adSpot.requestAd(request);

    }

    @Override
    public final void initSDKWithCallback(@NonNull final LoadCallback callback) {
        // Without adapter info, or without a non-empty app id, the callback gets false and the SDK
        // is never initialized.
        if (this.adapterInfo.info == null) {
            callback.onResult(false);
            return;
        }
        try {
            // A non-string value throws ClassCastException here. The catch below logs it and
            // reports false, as it does for any exception from the lookup itself.
            String appId = (String) this.adapterInfo.info.get(StringDecoder.decode(""));
            if (appId == null || appId.isEmpty()) {
                callback.onResult(false);
                return;
            }
            // The result of initialization reaches callback through InitCallback, which is also
            // handed this adapter.
            InneractiveAdManager.initialize(this.activityRef.get(), appId, new InitCallback(this, callback));
        } catch (Exception e) {
            LogUtil.logErrorFormat(StringDecoder.decode(""), e.getMessage());
            callback.onResult(false);
        }
    }

}
