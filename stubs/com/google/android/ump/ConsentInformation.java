// Stand-in for the Google User Messaging Platform (UMP) SDK.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state. Status values: 0 unknown, 1 not required, 2 required, 3 obtained. Nothing
 * here decides them: a caller sets the status the next update answers with (setConsentStatus),
 * or the error it fails with (setUpdateError). An update answers on the main looper.
 */
public class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private int consentStatus = ConsentStatus.UNKNOWN;
    private int nextStatus = ConsentStatus.UNKNOWN;
    private boolean formAvailable;
    private FormError updateError;

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    /** The status the next update answers with; a form is available unless it is unknown. */
    public void setConsentStatus(int status) {
        nextStatus = status;
        updateError = null;
    }

    public void setUpdateError(FormError error) {
        updateError = error;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (updateError != null) {
                failure.onConsentInfoUpdateFailure(updateError);
                return;
            }
            consentStatus = nextStatus;
            formAvailable = nextStatus != ConsentStatus.UNKNOWN;
            success.onConsentInfoUpdateSuccess();
        });
    }

    /** Called by a form when the user closes it. */
    void obtained() {
        consentStatus = ConsentStatus.OBTAINED;
    }
}
