// Stand-in for Firebase Storage's upload task; TaskSnapshot is an upload's snapshot.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    public static class TaskSnapshot {
    }
}
