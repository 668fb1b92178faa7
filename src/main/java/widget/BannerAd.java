package widget;

import android.view.View;

/** A banner the mediator made; the hub places its view. */
public interface BannerAd {
    View getView();
}
