package callback;

/** The result of one waterfall step: a WaterfallLoader, read through its getters. */
public interface BannerResult {
}
