package app.sync;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.g0_2;

/**
 * Logs success only and leaves the local file as it is.
 */
public final class UploadSuccessListener implements OnSuccessListener<g0_2.b_2>
{
    @Override
    public void onSuccess(g0_2.b_2 taskSnapshot)
    {
        LogUtil.logDebug("ulFiEF success");
    }
}
