/*
 * Wraps Android SharedPreferences, opening the named file in private mode on each call. Both
 * getters return one shared instance. Until load stores a context, every read returns the caller's
 * default, getAll gives an empty map, and every write or removal is dropped without notice.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK layer's key-value store: one preferences file per group name. ready is set once the
 * store is loaded (MJSDK.initSDK loads it); until then reads give the defaults.
 */
public class LocalStore {
    private static final LocalStore sInstance = new LocalStore();

    /**
     * Volatile so a thread polling it, like a one-second retry loop, sees load's write without
     * taking the lock.
     */
    public volatile boolean ready;
    private Context context;

    public static LocalStore getInstance() {
        return sInstance;
    }

    public static LocalStore settings() {
        return sInstance;
    }

    public synchronized void load(Context ctx) {
        // The application context is kept rather than the one passed in, so an activity given here
        // is not held.
        context = ctx.getApplicationContext();
        ready = true;
    }

    private SharedPreferences prefs(String file) {
        return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String file, String key, String def) {
        SharedPreferences sp = prefs(file);
        return sp == null ? def : sp.getString(key, def);
    }

    public int getInt(String file, String key, int def) {
        SharedPreferences sp = prefs(file);
        return sp == null ? def : sp.getInt(key, def);
    }

    public void putString(String file, String key, String value) {
        SharedPreferences sp = prefs(file);
        // apply writes to disk asynchronously, so the caller hears nothing of a failed disk write.
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public void putInt(String file, String key, int value) {
        SharedPreferences sp = prefs(file);
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    public void putLong(String file, String key, long value) {
        SharedPreferences sp = prefs(file);
        if (sp != null) sp.edit().putLong(key, value).apply();
    }

    public void putFloat(String file, String key, float value) {
        SharedPreferences sp = prefs(file);
        if (sp != null) sp.edit().putFloat(key, value).apply();
    }

    public Map<String, Object> getAll(String file) {
        SharedPreferences sp = prefs(file);
        // Returns a copy, so changing the returned map leaves the stored values untouched.
        return sp == null ? new HashMap<>() : new HashMap<String, Object>(sp.getAll());
    }

    public void remove(String file, String key) {
        SharedPreferences sp = prefs(file);
        if (sp != null) sp.edit().remove(key).apply();
    }

    public void removeAll(String file) {
        SharedPreferences sp = prefs(file);
        if (sp != null) sp.edit().clear().apply();
    }
}
