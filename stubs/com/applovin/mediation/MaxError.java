// Stand-in for AppLovin MAX's load and display errors.
package com.applovin.mediation;

/**
 * A plain class built directly here; in MAX, MaxError is an interface the SDK implements.
 */
public class MaxError {
    private final int code;
    private final String message;
    private final MaxAdWaterfallInfo waterfall;

    public MaxError(int code, String message, MaxAdWaterfallInfo waterfall) {
        this.code = code;
        this.message = message;
        this.waterfall = waterfall;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}
