package app.sync;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs the failure. No retry is made.
 * Only logs; the stored version is left unchanged when an upload fails.
 */
public final class UploadFailureListener implements OnFailureListener
{
    @Override
    public void onFailure(@NonNull Exception e)
    {
        e.printStackTrace();
        LogUtil.logError("ulFiEF failed" + e.getMessage());
    }
}
