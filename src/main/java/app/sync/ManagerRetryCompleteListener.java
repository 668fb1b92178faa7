/*
 * Merges one key and value into the user record after a Firebase task completes. If no one is
 * signed in, it signs in anonymously first.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * When isSignedIn(manager) is false, runs signInAnonymously() on getAuth(manager) and tries the write once more after
 * it completes.
 */
public final class ManagerRetryCompleteListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String key;
    public final String value;

    public ManagerRetryCompleteListener(f_2 manager, String key, String value) {
        this.manager = manager;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // Both the outer and the inner completion are logged through TaskResultLogger with the
        // same manager.
        TaskResultLogger.logResult(task, manager);

        // When someone is already signed in, mergeUsersField runs at once and no sign-in is
        // started.
        if (f_2.isSignedIn(manager)) {
            f_2.mergeUsersField(manager, key, value);
        } else {
            f_2.getAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> innerTask) {
                    TaskResultLogger.logResult(innerTask, manager);
                    // Checked again because the sign-in may have failed. If still no one is signed
                    // in, nothing happens and no failure callback is made.
                    if (f_2.isSignedIn(manager)) {
                        f_2.mergeUsersField(manager, key, value);
                    }
                }
            });
        }
    }
}
