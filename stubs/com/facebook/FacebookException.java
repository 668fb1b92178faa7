// Stand-in for the Facebook SDK's FacebookException: an error of a sign-in, share or Graph call.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
