/*
 * Continues a save-version check after a task completes. A signed-in owner goes straight to
 * f_2.compareSaveVersion with key and value. A signed-out owner triggers one Firebase anonymous
 * sign-in, and the sign-in check is repeated when that completes.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RetryTaskListener implements OnCompleteListener<Object> {

    public final f_2 owner;
    public final String key;
    public final String value;

    public RetryTaskListener(f_2 owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, this.owner);
        if (f_2.isSignedIn(this.owner)) {
            f_2.compareSaveVersion(this.owner, this.key, this.value);
        } else {
            // The nested listener reads the final fields of this enclosing instance, so the retry
            // uses the same owner, key and value as the first attempt. The sign-in task is logged
            // through TaskResultLogger just like the first task.
            f_2.getAuth(this.owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultLogger.logResult(task, RetryTaskListener.this.owner);
                    if (f_2.isSignedIn(RetryTaskListener.this.owner)) {
                        f_2.compareSaveVersion(RetryTaskListener.this.owner, RetryTaskListener.this.key, RetryTaskListener.this.value);
                    } else {
                        // After the single retry also fails, the owner gets reportNeedDownload with 2.
                        f_2.reportNeedDownload(RetryTaskListener.this.owner, 2);
                    }

                }
            });
        }

    }
}
