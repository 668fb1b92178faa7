package app.sync;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Only logs; the stored version is left unchanged when an upload fails.
 */
public final class UploadFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception exception) {
        exception.printStackTrace();
        LogUtil.logError("uploadGameFile failed");
    }
}
