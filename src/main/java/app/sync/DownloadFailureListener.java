/*
 * Failure handler for a game-file download. It prints and logs the exception, then calls
 * f_2.onSaveDownloadFailed with 0. The owner field is stored but never read.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnFailureListener;

public final class DownloadFailureListener implements OnFailureListener {

    public final f_2 owner;

    public DownloadFailureListener(f_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        e.printStackTrace();
        LogUtil.logError("downloadGameFile failed");
        f_2.onSaveDownloadFailed(0);
    }
}
