// Stand-in for Firebase Storage's file download task; a_2 is a download's snapshot.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class d_2 extends Task<d_2.a_2> {
    public static class a_2 {
    }
}
