/*
 * Reads the user document for key through f_2.readUserDocument when f_2.isSignedIn holds after the
 * task has been passed to TaskResultLogger.logResult. Otherwise it calls f_2.onUserDocumentFailed
 * with 0. It makes no retry and ignores whether the task itself succeeded.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ConfigStoreCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public final String key;
    public ConfigStoreCompleteListener(f_2 store, String key)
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
