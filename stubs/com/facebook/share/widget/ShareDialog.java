// Stand-in for the Facebook SDK's ShareDialog: it shows what is shared, and the user posts or cancels.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import com.facebook.FacebookException;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

import java.io.File;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shares a web link with a quote and a hashtag; a link that is not http(s) fails. */
    public void shareLink(String link, String quote, String hashtag, FacebookCallback<Sharer.Result> callback) {
        String scheme = link == null ? null : Uri.parse(link).getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            callback.onError(new FacebookException("not a web link: " + link));
            return;
        }
        show(link + "\n" + quote + " " + hashtag, callback);
    }

    /** Shares a photo file with a caption and a hashtag; a missing file fails. */
    public void sharePhoto(String path, String caption, String hashtag, FacebookCallback<Sharer.Result> callback) {
        if (path == null || !new File(path).isFile()) {
            callback.onError(new FacebookException("no photo at " + path));
            return;
        }
        show(path + "\n" + caption + " " + hashtag, callback);
    }

    private void show(String content, FacebookCallback<Sharer.Result> callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onError(new FacebookException("no activity to share from"));
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton("Post", (dialog, which) -> callback.onSuccess(new Sharer.Result()))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show());
    }
}
