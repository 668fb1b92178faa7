/*
 * Abstract base for ad adapters that passes the ad unit id and activity to AdapterBase and holds a
 * static map and lock shared by every subclass.
 */
package app.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;

import core.AdapterBase;

public abstract class BaseAdapter extends AdapterBase {

    public static HashMap cache = new HashMap<>();
    public static final Object lock = new Object();

    public BaseAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }
}
