/*
 * Success listener that CrashUploadThread attaches to its upload. It only writes a debug log line
 * and ignores the snapshot's contents.
 */
package app.sync;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

public final class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot>
{
    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
    {
        LogUtil.logDebug("ulFiEF success");
    }
}
