/*
 * Takes a Firestore query result and passes the contents of two documents onward as JSON text.
 * onSuccess casts the result and hands it to applySnapshot. applySnapshot queues the work on
 * TaskHandler with zero delay. Each document with id "bundle_android" or "cfg_android" goes to f_2
 * as a JSON string, or as an empty string when it has no data. f_2.fisLUUI runs once after the
 * loop.
 */
package app.sync;

import util.TaskHandler;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

import org.json.JSONObject;

public final class BundleConfigListener implements OnSuccessListener {

    @Override
    public final void onSuccess(Object result) {
        // A null result passes this cast, but a non-null object that is not a QuerySnapshot throws
        // ClassCastException.
        applySnapshot((QuerySnapshot) result);
    }

    public static void applySnapshot(QuerySnapshot objResult) {
        // A null snapshot queues nothing, so fisLUUI is not called either.
        if (objResult != null) {
            TaskHandler.INSTANCE.postDelayed(() -> {
                String key;
                for (DocumentSnapshot docs : objResult.getDocuments()) {
                    key = docs.getId();
                    if (key.contentEquals("bundle_android")) {
                        Map<String, Object> data = docs.getData();
                        if (data != null)
                            f_2.sFisLB(new JSONObject(data).toString());
                        else
                            f_2.sFisLB("");
                    } else if (key.contentEquals("cfg_android")) {
                        Map<String, Object> data = docs.getData();
                        if (data != null)
                            f_2.sFisLGC(new JSONObject(data).toString());
                        else
                            f_2.sFisLGC("");
                    }
                }
                // Runs even when neither id was among the documents.
                f_2.fisLUUI();
            }, 0L);
        }
    }
}
