// Stand-in for Firebase Storage's upload task.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class z_2 extends Task<g0_2.b_2> {
}
