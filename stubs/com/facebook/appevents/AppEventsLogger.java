// Stand-in for Facebook's AppEventsLogger: every logger adds its events and purchases to one in-memory log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Logged event names, and their parameters at the same index. */
    public static final List<String> events = new ArrayList<>();
    public static final List<Bundle> params = new ArrayList<>();
    /** Purchases as "amount currency". */
    public static final List<String> purchases = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, new Bundle());
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (events) {
            events.add(eventName);
            params.add(parameters == null ? new Bundle() : new Bundle(parameters));
        }
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        synchronized (events) {
            purchases.add(amount.toPlainString() + " " + currency.getCurrencyCode());
        }
    }
}
