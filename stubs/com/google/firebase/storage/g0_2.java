// Stand-in for Firebase Storage's upload task family; b_2 is an upload's snapshot.
package com.google.firebase.storage;

public class g0_2 {
    public static class b_2 {
    }
}
