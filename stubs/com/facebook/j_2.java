// Stand-in for the Facebook SDK's FacebookCallback (the outcome of a sign-in or a share), under the name the code uses.
package com.facebook;

public interface j_2<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    /** The call failed. */
    void a(FacebookException error);
}
