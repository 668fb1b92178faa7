// Stand-in for the Google User Messaging Platform (UMP) SDK.
package com.google.android.ump;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

/** A loaded consent form. show() keeps the dismissal listener until the user closes the form. */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError error);
    }

    /** The form on screen, if any. */
    public static ConsentForm showing;

    private final ConsentInformation information;
    private Activity activity;
    private OnConsentFormDismissedListener dismissed;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        this.activity = activity;
        this.dismissed = listener;
        showing = this;
    }

    /**
     * The user closes the form, agreeing or not: consent is obtained, the choice is saved as the
     * TCF purpose consents (one digit a purpose, purpose 1 first), and the listener is told.
     */
    public void dismiss(boolean agreed) {
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putString("IABTCF_PurposeConsents", agreed ? "1111111111" : "0000000000").apply();
        information.obtained();
        close(null);
    }

    /** The form fails: the listener gets the error, and nothing is saved. */
    public void fail(FormError error) {
        close(error);
    }

    private void close(FormError error) {
        OnConsentFormDismissedListener listener = dismissed;
        dismissed = null;
        if (showing == this) {
            showing = null;
        }
        if (listener != null) {
            listener.onConsentFormDismissed(error);
        }
    }
}
