package callback;

/** Run by ReadyNotifier once the ad data is ready. */
public abstract class ReadyCallback {
    public abstract void onReady();
}
