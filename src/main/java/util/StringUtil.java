/*
 * isEmpty treats null and the empty string alike; isBlank also counts whitespace-only text, so a
 * lone space is blank but not empty.
 */
package util;

/** String checks the SDK layer shares. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
