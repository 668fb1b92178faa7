package app.sync;

import android.content.DialogInterface;

import com.facebook.analytics.track.h_2;

public final class RetryDialogClickListener implements DialogInterface.OnClickListener {
    public final h_2 host;

    // Constructor so we can store the argument
    public RetryDialogClickListener(h_2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        // OooOoO0 picks the call to repeat, 1 for OooO0O0 and 2 for OooO0OO; resetting it to 0
        // makes a second click do nothing.
        if (1 == host.OooOoO0) {
            host.OooO0O0(host.OooOoO, "", host.OooOoo0, host.OooOoo);
            host.OooOoO0 = 0;
        } else if (2 == host.OooOoO0) {
            host.OooO0OO(host.OooOoO, "", host.OooOoo0, host.OooOoo);
            host.OooOoO0 = 0;
        }
    }
}
