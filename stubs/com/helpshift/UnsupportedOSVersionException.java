// Stand-in for the Helpshift SDK's error when the OS is too old to install it.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
