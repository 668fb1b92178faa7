/*
 * Passes an ad network's SDK-initialization result to one load callback. The no-argument
 * completion hooks report true, the Unity Ads failure hook reports false, and a Fyber status
 * reports true only when it is SUCCESSFULLY. Every result from an instance goes to the callback
 * fixed at construction.
 */
package init;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import io.bidmachine.InitializationCallback;

/**
 * The SDK-init listener of the MA2 adapters (BidMachine, Fyber, Unity Ads, every format): it hands
 * the network's answer to the adapter's init callback.
 */
public final class InitCallback implements InitializationCallback, OnFyberMarketplaceInitializedListener,
        IUnityAdsInitializationListener {
    @NonNull
    public final MA2BaseAdapter.LoadCallback callback;

    public InitCallback(@NonNull MA2BaseAdapter adapter, @NonNull MA2BaseAdapter.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitialized() {
        callback.onResult(true);
    }

    @Override
    public void onFyberMarketplaceInitialized(FyberInitStatus status) {
        // With the constant on the left, a null status compares false instead of throwing, so it
        // counts as a failure.
        callback.onResult(FyberInitStatus.SUCCESSFULLY == status);
    }

    @Override
    public void onInitializationComplete() {
        callback.onResult(true);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        callback.onResult(false);
    }
}
