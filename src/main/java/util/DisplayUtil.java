/*
 * Scales dp by the display density and rounds, so 10 dp at density 1.5 gives 15 px.
 */
package util;

import android.content.Context;

/** Screen unit conversion. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
