package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls checkInfobox with key and value once isSignedIn(manager) holds; otherwise runs signInAnonymously() on
 * getAuth(manager) and checks again after it completes.
 */
public final class ManagerCompleteNestedListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String key;
    public final String value;

    public ManagerCompleteNestedListener(f_2 manager, String key, String value) {
        this.manager = manager;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, manager);

        if (f_2.isSignedIn(manager)) {
            f_2.checkInfobox(manager, key, value);
        } else {
            f_2.getAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> innerTask) {
                    TaskResultLogger.logResult(innerTask, manager);
                    if (f_2.isSignedIn(manager)) {
                        f_2.checkInfobox(manager, key, value);
                    } else {
                        // If the second check also fails, onInfoboxFailed(manager) is called; there is no
                        // third try.
                        f_2.onInfoboxFailed(manager);
                    }
                }
            });
        }
    }
}
