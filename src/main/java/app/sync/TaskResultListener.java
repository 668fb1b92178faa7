/*
 * After a task completes and its result is logged, a signed-in owner goes on to
 * f_2.loadAfterSignIn with mode, the owner, name and the Firestore instance from f_2.firestore. A
 * signed-out owner gets no callback, so the caller is not notified.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultListener implements OnCompleteListener<Object> {

    public final f_2 owner;
    public final String name;
    public final int mode;

    public TaskResultListener(f_2 owner, String name, int mode) {
        this.owner = owner;
        this.name = name;
        this.mode = mode;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, this.owner);
        if (f_2.isSignedIn(this.owner)) {
            f_2.loadAfterSignIn(this.mode, this.owner, this.name, f_2.firestore(this.owner));
        }

    }
}
