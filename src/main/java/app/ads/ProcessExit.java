/*
 * Logs a message, then kills the current process by its pid and also calls System.exit with the
 * given status.
 */
package app.ads;

import android.os.Process;

import com.calratec.sdk.utils.LogUtil;

public final class ProcessExit {
    public static void exitWithError(String message, int status) {
        LogUtil.logError(message);
        Process.killProcess(Process.myPid());
        System.exit(status);
    }
}
