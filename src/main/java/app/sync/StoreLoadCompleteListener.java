/*
 * Reads the user document for key once f_2.isSignedIn holds after an auth task. If it does not
 * hold, it makes one anonymous sign-in attempt through f_2.getAuth and checks again. If that
 * attempt also leaves the check false, it calls f_2.onUserDocumentFailed with 0. Each completion
 * is logged through TaskResultLogger first.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StoreLoadCompleteListener implements OnCompleteListener<Object> {
    public final f_2 store;
    public final String key;
    public StoreLoadCompleteListener(f_2 store, String key)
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
        {
            f_2.getAuth(this.store).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>()
            {
                public void onComplete(@NonNull Task<Object> task)
                {
                    TaskResultLogger.logResult(task, store);

                    if(f_2.isSignedIn(store))
                        f_2.readUserDocument(store, key);
                    else
                        f_2.onUserDocumentFailed(store, 0);
                }
            });
        }
    }
}
