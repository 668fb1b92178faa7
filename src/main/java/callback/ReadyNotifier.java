package callback;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-shot latch for the ad data: a callback registered before ready() runs when ready() is
 * called, one registered after runs at once. a_2.rMa2Da calls ready() once it has loaded the data.
 */
public final class ReadyNotifier {
    public static final ReadyNotifier INSTANCE = new ReadyNotifier();

    private final List<ReadyCallback> waiting = new ArrayList<>();
    private boolean ready;

    public void register(ReadyCallback callback) {
        synchronized (this) {
            if (!ready) {
                waiting.add(callback);
                return;
            }
        }
        callback.onReady();
    }

    public void ready() {
        List<ReadyCallback> run;
        synchronized (this) {
            ready = true;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (ReadyCallback callback : run) {
            callback.onReady();
        }
    }
}
