// Stand-in for Fyber's request error codes.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    SDK_NOT_INITIALIZED,
    NO_FILL
}
