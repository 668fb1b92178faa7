/*
 * Facebook login callback. Success goes to h_2.onLoginSuccess, and both error and cancel go to
 * h_2.onLoginFailed. Neither the result object nor owner is read.
 */
package app.sync;

import com.facebook.FacebookException;
import com.facebook.FacebookCallback;
import com.facebook.analytics.track.h_2;

public final class SdkLoginCallback implements FacebookCallback {

    public final h_2 owner;

    public SdkLoginCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(FacebookException error) {
        h_2.onLoginFailed();
    }

    @Override
    public final void onSuccess(Object result) {
        h_2.onLoginSuccess();
    }

    @Override
    public final void onCancel() {
        h_2.onLoginFailed();
    }
}
