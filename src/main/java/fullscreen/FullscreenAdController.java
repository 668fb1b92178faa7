package fullscreen;

/** The interstitial or rewarded ads of one format, with a minimum time between two shows. */
public class FullscreenAdController {
    public int intervalMs;

    public boolean isReady(int minIntervalMs) {
        return false;
    }

    /** The id of the ad shown, or "" when none is shown. */
    public String show(int minIntervalMs, String tag) {
        return "";
    }
}
