/*
 * Logs a finished task through TaskResultLogger.logResult. It then calls f_2.readUserDocument with
 * key when f_2.isSignedIn holds for store, or f_2.onUserDocumentFailed with 0 when it does not.
 * The task's own result is not inspected and no sign-in retry is made.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ConfigCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public final String key;
    public ConfigCompleteListener(f_2 store, String key)
    {
        this.store = store;
        this.key = key;
    }
    public void onComplete(@NonNull Task<Object> task)
    {
        TaskResultLogger.logResult(task, store);

        if(f_2.isSignedIn(store))
            f_2.readUserDocument(store, key);
        else
            f_2.onUserDocumentFailed(store, 0);
    }
}
