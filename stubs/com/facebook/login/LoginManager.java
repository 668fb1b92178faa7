// Stand-in for the Facebook SDK's LoginManager: a sign-in dialog that the user continues or cancels.
package com.facebook.login;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.FacebookException;
import com.facebook.FacebookCallback;

import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private volatile String userId;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The signed-in user's id, or null. */
    public String userId() {
        return userId;
    }

    /** Asks the user to sign in; the callback gets the outcome on the activity's UI thread. */
    public void logIn(final Activity activity, final FacebookCallback<LoginResult> callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onError(new FacebookException("no activity to sign in from"));
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("Continue with Facebook?")
                .setPositiveButton("Continue", (dialog, which) -> {
                    userId = UUID.randomUUID().toString();
                    callback.onSuccess(new LoginResult());
                })
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show());
    }
}
