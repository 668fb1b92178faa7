package core;

import android.app.Activity;

import androidx.annotation.NonNull;

/** The interstitial family's adapter base; the same thin class as app.adapter.BaseAdapter. */
public abstract class BaseAdapter extends AdapterBase {
    public BaseAdapter(@NonNull String unitId, @NonNull Activity activity) {
        super(unitId, activity);
    }
}
