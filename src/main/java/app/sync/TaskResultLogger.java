package app.sync;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.Task;

/** Logs how a task of the sync manager ended: its failure with the cause, or its success. */
public final class TaskResultLogger {
    private TaskResultLogger() {
    }

    public static void logResult(Task<?> task, f_2 manager) {
        if (task.isSuccessful()) {
            LogUtil.logDebug("firebase task success");
        } else {
            Exception e = task.getException();
            LogUtil.logError("firebase task failed " + (e == null ? "" : e.getMessage()));
        }
    }
}
