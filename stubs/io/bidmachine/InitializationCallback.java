// Stand-in for BidMachine's initialization callback.
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
