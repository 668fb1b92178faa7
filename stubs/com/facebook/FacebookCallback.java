// Stand-in for the Facebook SDK's FacebookCallback (the outcome of a sign-in or a share).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    /** The call failed. */
    void onError(FacebookException error);
}
