package callback;

/**
 * Hears of each finished waterfall step, to report its impression and revenue. The step is raised
 * as onStepFinished and reaches the other names in turn, so an implementer overrides one of them.
 */
public interface BannerCallback {
    default void onStepFinished(BannerResult result) {
        onResult(result);
    }

    default void onResult(BannerResult result) {
        onRevenue(result);
    }

    default void onRevenue(BannerResult result) {
        onImpressionRecorded(result);
    }

    default void onImpressionRecorded(BannerResult result) {
        onBannerResult(result);
    }

    default void onBannerResult(BannerResult result) {
    }
}
