/*
 * Abstract base for interstitial adapters; its constructor only passes the unit id and activity to
 * BaseAdapter.
 */
package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.adapter.BaseAdapter;

public abstract class BaseInterstitialAdapter extends BaseAdapter {
    public BaseInterstitialAdapter(@NonNull String unitId, @NonNull Activity activity) {
        super(unitId, activity);
    }
}
