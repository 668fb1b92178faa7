/*
 * Appends the parts in order; a null part appends the text null, and no parts give an empty
 * string.
 */
package text;

/** Joins pieces into one string. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(CharSequence... parts) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
