/*
 * Failure listener with an empty body, so any exception passed in is discarded without logging.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoOpFailureListener implements OnFailureListener
{
    @Override
    public void onFailure(@NonNull Exception e)
    {
    }
}
