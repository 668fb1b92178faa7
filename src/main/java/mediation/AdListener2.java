package mediation;

/**
 * What happens to the ads of one format; each listener overrides the events it uses. An event
 * with several names reaches them in turn: a caller raises the first name of each line below and
 * the defaults pass it on to the next one.
 * <ul>
 * <li>onAdFailed, onAdLoadFailed (onSlotLoadFailed for a slot's own event)</li>
 * <li>onAdShown, onAdDisplayed</li>
 * <li>onAdShowFailed, onAdDisplayFailed</li>
 * <li>onAdClosed, onAdHidden</li>
 * <li>onAdRewarded, onAdVideoCompleted, onVideoFinished</li>
 * <li>onAdRewardStarted, onAdVideoStarted</li>
 * </ul>
 */
public abstract class AdListener2 {
    public void onAdLoaded(AdEvent event) {
    }

    public void onAdFailed(String adUnitId, AdError2 error) {
        onAdLoadFailed(adUnitId, error);
    }

    public void onAdLoadFailed(String adUnitId, AdError2 error) {
    }

    public void onSlotLoadFailed(AdEvent event) {
        onAdLoadFailed(event.adUnitId, new AdError2(101, "load failed"));
    }

    public void onAdShown(AdEvent event) {
        onAdDisplayed(event);
    }

    public void onAdDisplayed(AdEvent event) {
    }

    public void onAdShowFailed(AdEvent event, AdError2 error) {
        onAdDisplayFailed(event, error);
    }

    public void onAdDisplayFailed(AdEvent event, AdError2 error) {
    }

    public void onAdClosed(AdEvent event) {
        onAdHidden(event);
    }

    public void onAdHidden(AdEvent event) {
    }

    public void onAdClicked(AdEvent event) {
    }

    public void onAdRewarded(AdEvent event) {
        onAdVideoCompleted(event);
    }

    public void onAdVideoCompleted(AdEvent event) {
        onVideoFinished(event);
    }

    public void onVideoFinished(AdEvent event) {
    }

    public void onAdRewardStarted(AdEvent event) {
        onAdVideoStarted(event);
    }

    public void onAdVideoStarted(AdEvent event) {
    }

    public void onAdExpired(AdEvent event) {
    }

    public void onAdExpanded(AdEvent event) {
    }

    public void onAdCollapsed(AdEvent event) {
    }
}
