package banner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.banner.BannerAdBase;

import mediation.AdMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows the banners again at their intervals. Once a second it checks each banner: one
 * without an ad is loaded again every loaderInterval seconds, one on screen every timer.interval
 * seconds; 0 leaves that to the banner's own refresh.
 */
public class RefreshBannerController implements Runnable {
    public int loaderInterval;
    /** The show interval the timer starts with. */
    public int showInterval;
    public final AdMediator.BannerTimer timer = new AdMediator.BannerTimer();
    public final List<BannerAdBase> banners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;

    public RefreshBannerController(int loaderInterval, int showInterval) {
        this.loaderInterval = loaderInterval;
        this.showInterval = showInterval;
        timer.interval = showInterval;
        handler.postDelayed(this, 1000L);
    }

    public void add(BannerAdBase banner) {
        banners.add(banner);
        banner.postLoad();
    }

    @Override
    public void run() {
        seconds++;
        for (BannerAdBase banner : banners) {
            View view = banner.getAdView();
            int every = !banner.isReady() ? loaderInterval : null != view && view.isShown() ? timer.interval : 0;
            if (every > 0 && 0 == seconds % every) {
                banner.postLoad();
            }
        }
        handler.postDelayed(this, 1000L);
    }

    /** Stops the checks, takes each banner's overlay off the screen and releases the banner. */
    public void destroy() {
        handler.removeCallbacks(this);
        for (BannerAdBase banner : banners) {
            View view = banner.getAdView();
            ViewParent overlay = null == view ? null : view.getParent();
            if (null != overlay && overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView((View) overlay);
            }
            banner.postRelease();
        }
        banners.clear();
    }
}
