/*
 * Passes the finished task and store to TaskResultLogger.logResult and does nothing else, whatever
 * the task or sign-in state.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StoreAuthCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public StoreAuthCompleteListener(f_2 store)
    {
        this.store = store;
    }
    public void onComplete(@NonNull Task<Object> task)
    {
        TaskResultLogger.logResult(task, store);
    }
}
