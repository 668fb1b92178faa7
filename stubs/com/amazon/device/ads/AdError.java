// Stand-in for Amazon APS's bid error.
package com.amazon.device.ads;

public class AdError {
    /**
     * Only REQUEST_ERROR exists here; the APS enum also has codes such as NO_FILL and
     * NETWORK_ERROR.
     */
    public enum ErrorCode {
        REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
