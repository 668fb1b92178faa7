package app.ads;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

/**
 * What a waterfall line item tells its host. A loader implements the first eight; the onAd* names
 * and onImpression some adapters use reach the same handlers.
 */
public interface AdapterListener {
    default void onLoaded(@NonNull MA2BaseAdapter adapter) {
    }

    default void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
    }

    /** The ad is on screen (status 4, playing). */
    default void onShown(@NonNull MA2BaseAdapter adapter) {
    }

    /** The loaded ad can no longer be shown (status 5). */
    default void onExpired(@NonNull MA2BaseAdapter adapter) {
    }

    default void onClosed(@NonNull MA2BaseAdapter adapter) {
    }

    default void onClicked(@NonNull MA2BaseAdapter adapter) {
    }

    default void onShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
    }

    default void onRewarded() {
    }

    default void onAdLoaded(@NonNull MA2BaseAdapter adapter) {
        onLoaded(adapter);
    }

    default void onAdLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
        onLoadFailed(adapter, message);
    }

    default void onAdShown(@NonNull MA2BaseAdapter adapter) {
        onShown(adapter);
    }

    default void onImpression(@NonNull MA2BaseAdapter adapter) {
        onShown(adapter);
    }

    default void onAdClosed(@NonNull MA2BaseAdapter adapter) {
        onClosed(adapter);
    }

    default void onAdClicked(@NonNull MA2BaseAdapter adapter) {
        onClicked(adapter);
    }

    default void onAdShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String message) {
        onShowFailed(adapter, message);
    }
}
