// Stand-in for Fyber's unit controller base and its display error.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    InneractiveAdSpot spot;

    public void destroy() {
        spot = null;
    }
}
