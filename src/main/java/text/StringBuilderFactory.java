package text;

/** Starts a StringBuilder from a first piece. */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String first) {
        return new StringBuilder(String.valueOf(first));
    }
}
