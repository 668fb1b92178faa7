package app.sync;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnSuccessListener;

public final class DownloadSuccessListener implements OnSuccessListener {

    public final f_2 owner;
    public final long version;

    public DownloadSuccessListener(f_2 owner, long version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public final void onSuccess(Object result) {
        LogUtil.logDebug("downloadGameFile success");
        // The version given at construction is stored on the owner before it is notified. The
        // download snapshot is not read.
        this.owner.cloudSaveVersion = this.version;
        f_2.onSaveDownloaded();
    }
}
