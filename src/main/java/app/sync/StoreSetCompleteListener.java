package app.sync;

import androidx.annotation.NonNull;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class StoreSetCompleteListener implements OnCompleteListener<Object>
{
    public final f_2 store;
    public final String name;
    public final String value;
    public StoreSetCompleteListener(f_2 store, String name, String value)
    {
        this.store = store;
        this.name = name;
        this.value = value;
    }
    public void onComplete(@NonNull Task<Object> task)
    {
        TaskResultLogger.logResult(task, store);

        // The false branch calls onInfoboxFailed with only the store, so name and value are not used
        // there.
        if (f_2.isSignedIn(store))
            f_2.checkInfobox(store, name, value);
        else
            f_2.onInfoboxFailed(store);
    }
}
