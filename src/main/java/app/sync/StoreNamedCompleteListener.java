/*
 * Logs the finished task through TaskResultLogger. Only when f_2.isSignedIn holds for store does
 * it call f_2.setUserDocument with name and value. A false check ends the callback with no retry
 * and no failure call.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StoreNamedCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public final String name;
    public final String value;
    public StoreNamedCompleteListener(f_2 store, String name, String value)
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
    }
}
