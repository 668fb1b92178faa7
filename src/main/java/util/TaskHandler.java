package util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK layer's task queues: one on the main thread and one on a worker thread with its own
 * Looper. The static calls run on the main thread; the shared instance runs on the worker.
 */
public class TaskHandler {
    /** The main-thread queue. */
    public static final TaskHandler main = new TaskHandler(null);
    /** The worker thread; every other name below is this same queue. */
    public static final TaskHandler worker = new TaskHandler(startWorker());
    public static final TaskHandler INSTANCE = worker;
    public static final TaskHandler instance = worker;
    public static final TaskHandler handler = worker;
    public static final TaskHandler shared = worker;
    public static final TaskHandler scheduler = worker;

    /** The worker's thread; null for the main queue. */
    public final HandlerThread handlerThread;
    private final Handler queue;

    private TaskHandler(HandlerThread thread) {
        handlerThread = thread;
        queue = new Handler(thread == null ? Looper.getMainLooper() : thread.getLooper());
    }

    private static HandlerThread startWorker() {
        HandlerThread thread = new HandlerThread("TaskHandler");
        thread.start();
        return thread;
    }

    public static TaskHandler getInstance() {
        return worker;
    }

    public static TaskHandler get() {
        return worker;
    }

    public static TaskHandler getDefault() {
        return worker;
    }

    public Looper getLooper() {
        return queue.getLooper();
    }

    public void post(Runnable task) {
        queue.post(task);
    }

    public void post(Runnable task, long delayMs) {
        queue.postDelayed(task, delayMs);
    }

    public void execute(Runnable task) {
        queue.post(task);
    }

    public void execute(Runnable task, long delayMs) {
        queue.postDelayed(task, delayMs);
    }

    public void submit(Runnable task) {
        queue.post(task);
    }

    /** Runs the task on the main thread after the delay. */
    public static void schedule(Runnable task, long delayMs) {
        main.post(task, delayMs);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        main.post(task, delayMs);
    }

    public static void postOnMainThread(Runnable task, long delayMs) {
        main.post(task, delayMs);
    }

    public static void executeDelayed(Runnable task, long delayMs) {
        main.post(task, delayMs);
    }
}
