// Stand-in for the Google User Messaging Platform (UMP) SDK.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** One consent state per process. A form loads, on the main looper, when one is available. */
public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static ConsentInformation information;
    /** When set, the next form loads fail with it. */
    public static FormError loadError;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new ConsentInformation();
        }
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
            OnConsentFormLoadFailureListener failure) {
        ConsentInformation info = getConsentInformation(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadError != null) {
                failure.onConsentFormLoadFailure(loadError);
            } else if (!info.isConsentFormAvailable()) {
                failure.onConsentFormLoadFailure(new FormError(1, "no form available"));
            } else {
                success.onConsentFormLoadSuccess(new ConsentForm(info));
            }
        });
    }

    /** Back to a fresh install's state. */
    public static synchronized void reset() {
        information = null;
        loadError = null;
        ConsentForm.showing = null;
    }
}
