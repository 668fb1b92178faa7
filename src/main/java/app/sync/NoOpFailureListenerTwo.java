/*
 * Receives a task failure and discards it without logging or retrying.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoOpFailureListenerTwo implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception exception) {
        // No-op: failures are ignored
    }
}
