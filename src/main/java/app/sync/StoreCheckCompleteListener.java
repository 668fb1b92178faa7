/*
 * After an auth task completes, saves name and value through f_2.saveScore if f_2.isSignedIn holds
 * for store. Otherwise it starts one anonymous sign-in through f_2.getAuth and checks again in a
 * nested listener. The outer and the inner completion are each logged through TaskResultLogger
 * before the check.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StoreCheckCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public final String name;
    public final String value;
    public StoreCheckCompleteListener(f_2 store, String name, String value)
    {
        this.store = store;
        this.name = name;
        this.value = value;
    }

    public void onComplete(@NonNull Task<Object> task)
    {
        TaskResultLogger.logResult(task, store);

        if(f_2.isSignedIn(store))
            f_2.saveScore(store, name, value);
        else
        {
            // Exactly one retry. If the check is still false, onScoresFailed receives only value.
            f_2.getAuth(this.store).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>()
            {
                // The nested listener reads store, name and value from the outer object, so the
                // retry saves the same pair the first attempt was given.
                public void onComplete(@NonNull Task<Object> task)
                {
                    TaskResultLogger.logResult(task, store);

                    if(f_2.isSignedIn(store))
                        f_2.saveScore(store, name, value);
                    else
                        f_2.onScoresFailed(store, value);
                }
            });
        }
    }
}
