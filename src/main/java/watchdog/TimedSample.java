package watchdog;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

import jsondata.JsonList;

/**
 * How quickly one Looper runs the watchdog's ticks. delta is how late the last tick is (ms), still
 * growing while it waits; records keeps the last ticks' post time and delay.
 */
public class TimedSample {
    public static final int MAX_RECORDS = 10;

    private final Handler handler;
    public volatile long delta;
    public final JsonList records = new JsonList();
    private volatile long postedAt;
    private volatile boolean waiting;

    public TimedSample(Looper looper) {
        this.handler = new Handler(looper);
    }

    /** Posts a tick unless the last one is still waiting. */
    public void tick() {
        if (waiting) {
            return;
        }
        waiting = true;
        long posted = SystemClock.uptimeMillis();
        postedAt = posted;
        handler.post(() -> answered(posted));
    }

    private void answered(long posted) {
        delta = SystemClock.uptimeMillis() - posted;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("posted", posted);
        record.put("delta", delta);
        synchronized (records) {
            records.list.add(record);
            if (records.list.size() > MAX_RECORDS) {
                records.list.remove(0);
            }
        }
        waiting = false;
    }

    /** Whether the waiting tick is later than the limit; delta then holds its delay so far. */
    public boolean isLate(long limitMs) {
        if (!waiting) {
            return false;
        }
        delta = SystemClock.uptimeMillis() - postedAt;
        return delta >= limitMs;
    }
}
