// Stand-in for the Facebook SDK's Sharer; Result is a share's outcome.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
