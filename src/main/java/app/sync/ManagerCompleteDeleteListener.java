/*
 * Finishes a pending user-field write after a Firebase task ends, using the key, value and path it
 * was built with. The task itself is only handed to TaskResultLogger.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls setUserField with key, value and path when isSignedIn(manager) holds, and onFieldWriteFailed otherwise, as
 * ManagerCompleteListener does.
 */
public final class ManagerCompleteDeleteListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String key;
    public final String value;
    public final String path;

    public ManagerCompleteDeleteListener(f_2 manager, String key, String value, String path) {
        this.manager = manager;
        this.key = key;
        this.value = value;
        this.path = path;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, manager);

        if (f_2.isSignedIn(manager)) {
            // Uses the four-argument form, unlike the listeners that pass true as a fifth
            // argument.
            f_2.setUserField(manager, key, value, path);
        } else
            f_2.onFieldWriteFailed(manager);
    }
}
