/*
 * Logs the finished task through TaskResultLogger, then writes name and value with
 * f_2.setUserDocument only if f_2.isSignedIn holds for store. A false check ends the callback with
 * no retry and no error report.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StoreWriteCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public final String name;
    public final String value;
    public StoreWriteCompleteListener(f_2 store, String name, String value)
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
