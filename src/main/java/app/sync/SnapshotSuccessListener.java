/*
 * On a successful Firestore read, posts a step to TaskHandler's handler. That step turns the
 * document's data map into a JSON string, or uses an empty string when there is no data. It passes
 * the string to f_2.sFisLUD and then calls f_2.fisLUUI. A null snapshot skips both calls.
 */
package app.sync;

import com.facebook.analytics.track.f_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Map;

import org.json.JSONObject;

import util.TaskHandler;

public final class SnapshotSuccessListener implements OnSuccessListener<DocumentSnapshot>
{
    @Override
    public void onSuccess(DocumentSnapshot documentSnapshot)
    {
        if (documentSnapshot != null) {
            TaskHandler.handler.postDelayed(() -> {
                Map<String, Object> source = documentSnapshot.getData();
                if (null != source) {
                    JSONObject json = new JSONObject(source);
                    f_2.sFisLUD(json.toString());
                } else {
                    f_2.sFisLUD("");
                }

                f_2.fisLUUI();
            }, 0);
        }
    }
}
