// Stand-in for BidMachine's banner view: loads the creative its request won, shows once attached.
package io.bidmachine.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.bidmachine.utils.BMError;

public class BannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BannerListener listener;
    private boolean loaded;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            loaded = request.getAuctionResult() != null && !request.isExpired();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(this, new BMError(2, "no auction result"));
            }
        });
    }

    public boolean canShow() {
        return loaded && !destroyed;
    }

    /**
     * Each attach while loaded reports an impression; clicks and expiry are never reported here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (canShow() && listener != null) {
            listener.onAdImpression(this);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
