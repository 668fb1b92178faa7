// Stand-in for the Tenjin SDK: one instance per API key keeps its events in memory.
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK {
    private static final Map<String, TenjinSDK> instances = new HashMap<>();

    /** Events as "name", "name=value", "purchase:sku quantity price currency" or "ad_impression:json". */
    public final List<String> events = new ArrayList<>();

    private TenjinSDK() {
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        TenjinSDK sdk = instances.get(apiKey);
        if (sdk == null) {
            sdk = new TenjinSDK();
            instances.put(apiKey, sdk);
        }
        return sdk;
    }

    /**
     * Does nothing here, while Tenjin's connect reports the app open to its servers.
     */
    public void connect() {
    }

    public String customerUserId;

    public void setCustomerUserId(String userId) {
        customerUserId = userId;
    }

    public synchronized void eventWithName(String name) {
        events.add(name);
    }

    public synchronized void eventWithNameAndValue(String name, String value) {
        events.add(name + "=" + value);
    }

    public synchronized void eventWithNameAndValue(String name, int value) {
        events.add(name + "=" + value);
    }

    /**
     * Only records the event; purchaseData and dataSignature, which Tenjin sends for receipt
     * checks, are dropped.
     */
    public synchronized void transaction(String productId, String currencyCode, int quantity, double unitPrice, String purchaseData, String dataSignature) {
        events.add("purchase:" + productId + " " + quantity + " " + unitPrice + " " + currencyCode);
    }

    public synchronized void eventAdImpressionAppLovin(String json) {
        events.add("ad_impression:" + json);
    }
}
