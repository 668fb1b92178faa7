// Stand-in for ThinkingData's ThinkingAnalyticsSDK: one instance per app id keeps its events and user profile in memory.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    /** Tracked events: name, properties (super properties merged in), time, account and distinct id. */
    public final List<JSONObject> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    public final JSONObject superProperties = new JSONObject();
    public String accountId = "";
    public String distinctId = "";

    private ThinkingAnalyticsSDK() {
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK();
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public void track(String event, JSONObject properties) {
        track(event, properties, new Date());
    }

    /**
     * Keeps the event in events at once; ThinkingData's SDK instead queues events and uploads them
     * to its server.
     */
    public synchronized void track(String event, JSONObject properties, Date time) {
        try {
            JSONObject props = new JSONObject(superProperties.toString());
            copy(properties, props);
            JSONObject record = new JSONObject();
            record.put("event", event);
            record.put("properties", props);
            record.put("time", time.getTime());
            record.put("account", accountId);
            record.put("distinct", distinctId);
            events.add(record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Nothing is queued here: every event is kept in events at once. */
    public void flush() {
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void logout() {
        this.accountId = "";
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    /** Adds each number to the stored one. */
    public synchronized void user_add(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            userProperties.put(key, userProperties.optDouble(key, 0) + properties.getDouble(key));
        }
    }

    public synchronized void user_set(JSONObject properties) throws JSONException {
        copy(properties, userProperties);
    }

    public synchronized void user_setOnce(JSONObject properties) throws JSONException {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!userProperties.has(key)) {
                userProperties.put(key, properties.get(key));
            }
        }
    }

    /**
     * Clears only the local profile; ThinkingData's user_delete sends a request that deletes the
     * user on the server.
     */
    public synchronized void user_delete() {
        clear(userProperties);
    }

    public synchronized void setSuperProperties(JSONObject properties) throws JSONException {
        copy(properties, superProperties);
    }

    public synchronized void clearSuperProperties() {
        clear(superProperties);
    }

    private static void clear(JSONObject object) {
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            names.add(keys.next());
        }
        for (String name : names) {
            object.remove(name);
        }
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
