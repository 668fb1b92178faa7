package app.watchdog;

import java.util.ArrayList;
import java.util.List;

import app.anr.AnrReport;
import watchdog.TimedSample;

/**
 * A daemon thread that ticks the watched Loopers every interval. When the first watched Looper
 * (the main one) leaves a tick waiting past the timeout, the listener hears one AnrReport; the
 * next one comes only after that Looper has answered again.
 */
public class Watchdog extends Thread {
    public interface AnrListener {
        void onAnr(AnrReport report);
    }

    private final long timeoutMs;
    private final List<TimedSample> samples = new ArrayList<>();
    private AnrListener listener;

    public Watchdog(long timeoutMs) {
        super("MJWatchdog");
        this.timeoutMs = timeoutMs;
        setDaemon(true);
    }

    public Watchdog setAnrListener(AnrListener listener) {
        this.listener = listener;
        return this;
    }

    /** Watches a sample's Looper; the first one watched is the one whose block is an ANR. */
    public Watchdog watch(TimedSample sample) {
        if (sample != null) {
            samples.add(sample);
        }
        return this;
    }

    @Override
    public void run() {
        boolean reported = false;
        try {
            while (!isInterrupted() && !samples.isEmpty()) {
                for (TimedSample sample : samples) {
                    sample.tick();
                }
                Thread.sleep(timeoutMs);
                TimedSample main = samples.get(0);
                boolean late = main.isLate(timeoutMs);
                for (int i = 1; i < samples.size(); i++) {
                    samples.get(i).isLate(timeoutMs);
                }
                if (late && !reported && listener != null) {
                    listener.onAnr(new AnrReport());
                }
                reported = late;
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
