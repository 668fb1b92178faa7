package watchdog;

import android.util.Printer;

/** Collects what a Looper dump prints, one line each. */
public class DumpPrinter implements Printer {
    public final StringBuilder buffer = new StringBuilder();

    @Override
    public void println(String x) {
        buffer.append(x).append('\n');
    }
}
