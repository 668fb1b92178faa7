package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import core.BaseAdapter;

/**
 * Common parent of the interstitial adapters. It adds nothing beyond BaseAdapter.
 */
public abstract class BaseInterstitialAdapter extends BaseAdapter {
    public BaseInterstitialAdapter(@NonNull String unitId, @NonNull Activity activity) {
        super(unitId, activity);
    }
}
