/*
 * Calls f_2.setUserDocument with name and value once f_2.isSignedIn holds after an auth task. If
 * not, it tries one anonymous sign-in through f_2.getAuth and repeats the check in a nested
 * listener. If the second check also fails, the write is dropped with no failure callback, unlike
 * the load and score listeners in this package.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StoreRetryCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public final String name;
    public final String value;
    public StoreRetryCompleteListener(f_2 store, String name, String value)
    {
        this.store = store;
        this.name = name;
        this.value = value;
    }
    public void onComplete(@NonNull Task<Object> task)
    {
        TaskResultLogger.logResult(task, store);

        if(f_2.isSignedIn(store))
            f_2.setUserDocument(store, name, value);
        else
        {
            f_2.getAuth(this.store).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>()
            {
                public void onComplete(@NonNull Task<Object> task)
                {
                    TaskResultLogger.logResult(task, store);

                    if(f_2.isSignedIn(store))
                        f_2.setUserDocument(store, name, value);
                }
            });
        }
    }
}
