/*
 * Completion listener that only logs a debug message. It does not check task.isSuccessful, so a
 * failed task logs the same message.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LogoutListener implements OnCompleteListener<Void> {

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        LogUtil.logDebug("google lgoout success");
    }
}
