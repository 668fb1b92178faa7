package app.sync;

import android.content.DialogInterface;

import com.facebook.analytics.track.h_2;

public final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    public final h_2 host;

    public RetryDialogClickListener(h_2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        // shareRetryKind picks the call to repeat, 1 for shareLink and 2 for sharePhoto; resetting it to 0
        // makes a second click do nothing.
        if (1 == host.shareRetryKind) {
            host.shareLink(host.shareRetryActivity, "", host.shareRetryTarget, host.shareRetryHashtag);
            host.shareRetryKind = 0;
        } else if (2 == host.shareRetryKind) {
            host.sharePhoto(host.shareRetryActivity, "", host.shareRetryTarget, host.shareRetryHashtag);
            host.shareRetryKind = 0;
        }
    }
}
