package callback;

/** Told once a piece of start-up work has completed. */
public interface CompletionListener {
    void onComplete();
}
