/*
 * Defers host.startBanner until LocalStore reports ready, passing the constructor's arguments
 * unchanged. Each run that finds the store not ready reposts itself on the main queue one second
 * later, with no limit on retries.
 */
package sync;

import com.facebook.analytics.track.a_2;

import util.LocalStore;
import util.TaskHandler;

/** Starts a banner once LocalStore is ready, checking again every second until then. */
public final class BannerInitTask implements Runnable {
    private final a_2 host;
    private final String[] params;
    private final int place;
    private final int refresh;
    private final int nav;

    public BannerInitTask(a_2 host, String[] params, int place, int refresh, int nav) {
        this.host = host;
        this.params = params;
        this.place = place;
        this.refresh = refresh;
        this.nav = nav;
    }

    @Override
    public void run() {
        if (LocalStore.getInstance().ready) {
            host.startBanner(params, place, refresh, nav);
        } else {
            TaskHandler.main.post(this, 1000L);
        }
    }
}
