/*
 * After a task completes and its result is logged, a signed-in owner goes on to
 * f_2.compareSaveVersion with key and value. Otherwise f_2.reportNeedDownload is called with 2. No
 * sign-in is attempted here. FallbackTaskListener has the same body.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CountTaskListener implements OnCompleteListener<Object> {

    public final f_2 owner;
    public final String key;
    public final String value;

    public CountTaskListener(f_2 owner, String key, String value) {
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
            f_2.reportNeedDownload(this.owner, 2);
        }

    }
}
