/*
 * Success listener that casts the result to Void and otherwise does nothing.
 */
package app.sync;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NoOpSuccessListener implements OnSuccessListener {

    @Override
    public final void onSuccess(Object result) {
        Void ignored = (Void)result;
    }
}
