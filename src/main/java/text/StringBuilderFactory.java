package text;

/** Starts a StringBuilder from a first piece (also reached as util.StringBuilderFactory and strings.Builders). */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder create(String first) {
        return new StringBuilder(String.valueOf(first));
    }
}
