// Stand-in for BidMachine's banner sizes.
package io.bidmachine.banner;

public enum BannerSize {
    Size_320x50
}
