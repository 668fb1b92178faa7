package app.sync;

import com.facebook.FacebookException;
import com.facebook.j_2;
import com.facebook.analytics.track.h_2;
import com.facebook.share.a_2;

/**
 * Share outcome callback. Errors and cancellation reach one handler, and success reaches another.
 */
public final class ShareCallback implements j_2 {

    public final h_2 owner;

    public ShareCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(FacebookException error) {
        h_2.onShareFailed();
    }

    @Override
    public final void onSuccess(Object result) {
        a_2 shareResult = (a_2) result;
        h_2.onShareSuccess();
    }

    @Override
    public final void onCancel() {
        h_2.onShareFailed();
    }
}
