// Stand-in for Amazon APS's bid response.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

/** The bid for the requested sizes. */
public class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    public DTBAdResponse(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public List<DTBAdSize> getDTBAds() {
        return sizes;
    }

    /** The price point of a size: its area in units of 1600 px, as a bid code. */
    public String getPricePoints(DTBAdSize size) {
        return "p" + size.getWidth() * size.getHeight() / 1600;
    }
}
