package app.sync;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnSuccessListener;

public final class DownloadSuccessListener implements OnSuccessListener {

    public final f_2 owner;
    public final long length;

    public DownloadSuccessListener(f_2 owner, long length) {
        this.owner = owner;
        this.length = length;
    }

    @Override
    public final void onSuccess(Object result) {
        LogUtil.logDebug("downloadGameFile success");
        // The length given at construction is stored on the owner before it is notified. The
        // download snapshot is not read.
        this.owner.cloudSaveVersion = this.length;
        f_2.onSaveDownloaded();
    }
}
