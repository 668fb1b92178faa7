/*
 * Same flow as RefreshTaskListener. After logging, a signed-in owner reads the best score for
 * name, and a signed-out owner gets f_2.onScoresFailed with an empty string, with no sign-in
 * attempt.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReloadTaskListener implements OnCompleteListener<Object> {

    public final f_2 owner;
    public final String name;

    public ReloadTaskListener(f_2 owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, this.owner);
        if (f_2.isSignedIn(this.owner)) {
            f_2.readBestScore(this.owner, this.name);
        } else {
            f_2.onScoresFailed(this.owner, "");
        }

    }
}
