package sync;

import app.ads.ProcessExit;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * A consent form that fails to load is handled like the other consent failures: the result is
 * reported as undetermined, or the process exits without the game's own dialog.
 */
public final class ConsentFormErrorListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final a_2 host;

    public ConsentFormErrorListener(a_2 host) {
        this.host = host;
    }

    @Override
    public void onConsentFormLoadFailure(FormError error) {
        if (MJSDK.getIsUseOGRDg()) {
            a_2.showGdprDialog(host, Boolean.FALSE);
        } else {
            ProcessExit.exitWithError("must use our own gdpr dlg", 0);
        }
    }
}
