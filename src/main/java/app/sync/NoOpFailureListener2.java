/*
 * Accepts a task failure and drops it; no logging or retry follows.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoOpFailureListener2 implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception exception) {
        // No-op: failures are ignored
    }
}
