package strings;

/**
 * Hidden strings of the code go through here. It decodes nothing: the value is returned as it is.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
