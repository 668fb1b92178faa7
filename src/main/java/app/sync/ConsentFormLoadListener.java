/*
 * Handles a loaded UMP consent form and picks a path by the consent status read from
 * ConsentInformation at that moment.
 */
package app.sync;

import app.ads.ProcessExit;
import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.h_2;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    public final a_2 host;

    public final ConsentInformation consentInfo;

    public final boolean showForm;

    public ConsentFormLoadListener(a_2 host, ConsentInformation consentInfo, boolean showForm) {
        this.host = host;
        this.consentInfo = consentInfo;
        this.showForm = showForm;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        // In the UMP SDK, status 2 is REQUIRED. The form is stored on the host, and then it is
        // shown directly, or the host's GDPR dialog is shown with TRUE when showForm is false.
        if (this.consentInfo.getConsentStatus() == 2) {
            a_2.setConsentForm(this.host, form);
            if (this.showForm) {
                this.host.showCF();
            } else {
                a_2.showGdprDialog(this.host, Boolean.TRUE);
            }
        } else if (this.consentInfo.getConsentStatus() == 1) {
            // Status 1 is NOT_REQUIRED. When MJSDK.getIsUseOGRDg is true, gdprStatus is set to
            // GDPR_NOT_EEA, a_2.applyFacebookConsent runs and the dialog is shown with FALSE.
            // Otherwise the process exits through ProcessExit with an error.
            if (MJSDK.getIsUseOGRDg()) {
                c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", a_2.GDPR_NOT_EEA);
                a_2.applyFacebookConsent(this.host);
                a_2.showGdprDialog(this.host, Boolean.FALSE);
            } else {
                ProcessExit.exitWithError("must use our own gdpr dlg", 0);
            }
        } else if (MJSDK.getIsUseOGRDg()) {
            a_2.applyFacebookConsent(this.host);
            a_2.showGdprDialog(this.host, Boolean.FALSE);
        } else {
            ProcessExit.exitWithError("must use our own gdpr dlg", 0);
        }

    }
}
