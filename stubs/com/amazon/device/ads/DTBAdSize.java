// Stand-in for Amazon APS's slot sizes.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;

    /**
     * The slot UUID is dropped here, unlike APS, whose sizes keep it for the bid request.
     */
    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A full-screen display slot, 320x480. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(320, 480, slotUUID);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}
