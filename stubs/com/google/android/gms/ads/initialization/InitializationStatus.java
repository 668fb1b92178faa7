// Stand-in for the Google Mobile Ads SDK's initialisation status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    /** Whether mediation adapters were initialised too. */
    public final boolean adaptersInitialized;

    public InitializationStatus(boolean adaptersInitialized) {
        this.adaptersInitialized = adaptersInitialized;
    }
}
