/*
 * Reads the best score for name after a task completes. A signed-in owner goes straight to
 * f_2.readBestScore. Otherwise one Firebase anonymous sign-in is started. When it completes, the
 * owner either reads the score or calls f_2.onScoresFailed with an empty string.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SyncTaskListener implements OnCompleteListener<Object> {

    public final f_2 owner;
    public final String name;

    public SyncTaskListener(f_2 owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, this.owner);
        if (f_2.isSignedIn(this.owner)) {
            f_2.readBestScore(this.owner, this.name);
        } else {
            // Retry once more after the follow-up task completes
            f_2.getAuth(this.owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    // The sign-in task is logged through the same owner, just like the first task.
                    TaskResultLogger.logResult(task, SyncTaskListener.this.owner);
                    if (f_2.isSignedIn(SyncTaskListener.this.owner)) {
                        f_2.readBestScore(SyncTaskListener.this.owner, SyncTaskListener.this.name);
                    } else {
                        f_2.onScoresFailed(SyncTaskListener.this.owner, "");
                    }

                }
            });
        }

    }
}
