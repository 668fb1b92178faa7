package text;

/** Joins pieces into one string (also reached as util.StringUtils.split and text.PathBuilder.build). */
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
