package fullscreen;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.List;

import mediation.AdUnit;

/**
 * The interstitial or rewarded units of one format, with a minimum time between two shows: a
 * show is refused until minIntervalMs have passed since the last one.
 */
public class FullscreenAdController {
    public int intervalMs;
    @NonNull
    public final List<AdUnit> units;
    /** When the last show started, in elapsed-realtime ms; 0 before the first. */
    public long lastShowTime;

    public FullscreenAdController(@NonNull List<AdUnit> units, int intervalMs) {
        this.units = units;
        this.intervalMs = intervalMs;
    }

    public boolean isReady(int minIntervalMs) {
        return readyUnit(minIntervalMs, null) != null;
    }

    /** Shows the first ready unit and answers its unit id, or "" when none is shown. */
    public String show(int minIntervalMs, String tag) {
        return show(minIntervalMs, tag, null);
    }

    /** Like show(minIntervalMs, tag), of the unit unitId only when it is not null. */
    public String show(int minIntervalMs, String tag, String unitId) {
        AdUnit unit = readyUnit(minIntervalMs, unitId);
        if (unit == null) {
            return "";
        }
        lastShowTime = SystemClock.elapsedRealtime();
        unit.show(tag);
        return unit.adapter.adUnitId;
    }

    private AdUnit readyUnit(int minIntervalMs, String unitId) {
        if (lastShowTime != 0 && SystemClock.elapsedRealtime() - lastShowTime < minIntervalMs) {
            return null;
        }
        for (AdUnit unit : units) {
            if (unit.isReady() && (unitId == null || unitId.equals(unit.adapter.adUnitId))) {
                return unit;
            }
        }
        return null;
    }
}
