package banner;

/** Loads and shows the banners again at their intervals. */
public class RefreshBannerController {
    public int loaderInterval;
    public int showInterval;

    public void destroy() {
    }
}
