package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the task, then calls mergeUsersField with key and value only when isSignedIn(manager) is true;
 * otherwise it stops.
 */
public final class ManagerCompleteWriteListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String key;
    public final String value;

    public ManagerCompleteWriteListener(f_2 manager, String key, String value) {
        this.manager = manager;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, manager);

        if (f_2.isSignedIn(manager)) {
            f_2.mergeUsersField(manager, key, value);
        }
    }
}
