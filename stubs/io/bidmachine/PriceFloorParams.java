// Stand-in for BidMachine's price floors: the highest floor added is the one that counts.
package io.bidmachine;

public final class PriceFloorParams {
    double floor;

    public PriceFloorParams addPriceFloor(double price) {
        floor = Math.max(floor, price);
        return this;
    }
}
