/*
 * Passes a finished Firebase task and its manager to TaskResultLogger.logResult and starts no
 * further work.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ManagerStatusCompleteListener implements OnCompleteListener<Object> {
    public final f_2 manager;

    public ManagerStatusCompleteListener(f_2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, manager);
    }
}
