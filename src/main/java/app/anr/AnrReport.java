package app.anr;

/** A Looper that did not answer in time: its thread's stack and how long it has been blocked. */
public class AnrReport {
    public final Thread thread;
    public final long durationMs;
    public final StackTraceElement[] stack;

    public AnrReport(Thread thread, long durationMs) {
        this.thread = thread;
        this.durationMs = durationMs;
        this.stack = thread.getStackTrace();
    }
}
