// Stand-in for the Google User Messaging Platform (UMP) SDK, under the package the code imports.
package consent;

import android.app.Activity;

import androidx.annotation.Nullable;

/** A loaded consent form. show() keeps the dismissal listener until the user closes the form. */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError error);
    }

    /** The form on screen, if any. */
    public static ConsentForm showing;

    private final ConsentInformation information;
    private OnConsentFormDismissedListener dismissed;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        this.dismissed = listener;
        showing = this;
    }

    /** The user closes the form: consent is obtained and the listener is told. */
    public void dismiss() {
        OnConsentFormDismissedListener listener = dismissed;
        dismissed = null;
        if (showing == this) {
            showing = null;
        }
        information.obtained();
        if (listener != null) {
            listener.onConsentFormDismissed(null);
        }
    }
}
