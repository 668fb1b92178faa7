/*
 * Finishes a save step. When the first task completes and the owner is signed in, it writes key,
 * group and data with f_2.saveDocument, passing true as the last argument. Otherwise it starts one
 * Firebase anonymous sign-in and tries the same save when that sign-in completes. f_2.onSaveFailed
 * is called only if the owner is still not signed in.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CheckedSaveTaskListener implements OnCompleteListener<Object> {

    public final f_2 owner;
    public final String key;
    public final String group;
    public final String data;

    public CheckedSaveTaskListener(f_2 owner, String key, String group, String data) {
        this.owner = owner;
        this.key = key;
        this.group = group;
        this.data = data;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultLogger.logResult(task, this.owner);
        if (f_2.isSignedIn(this.owner)) {
            f_2.saveDocument(this.owner, this.key, this.group, this.data, true);
        } else {
            // Only one sign-in attempt is made. The nested listener does not retry again.
            f_2.getAuth(this.owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultLogger.logResult(task, CheckedSaveTaskListener.this.owner);
                    if (f_2.isSignedIn(CheckedSaveTaskListener.this.owner)) {
                        f_2.saveDocument(CheckedSaveTaskListener.this.owner, CheckedSaveTaskListener.this.key, CheckedSaveTaskListener.this.group, CheckedSaveTaskListener.this.data, true);
                    } else {
                        f_2.onSaveFailed(CheckedSaveTaskListener.this.owner);
                    }

                }
            });
        }

    }
}
