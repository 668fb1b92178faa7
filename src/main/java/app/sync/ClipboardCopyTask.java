/*
 * Runnable that puts the given text on the system clipboard as plain text, using
 * MJSDK.currentActivity's application context. MJSDK.currentActivity must be non-null when it
 * runs.
 */
package app.sync;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.calratec.sdk.base.MJSDK;

public final class ClipboardCopyTask implements Runnable {

    public final String text;

    public ClipboardCopyTask(String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        ClipboardManager clipboard = (ClipboardManager)MJSDK.currentActivity.getApplicationContext().getSystemService("clipboard");
        clipboard.setPrimaryClip(ClipData.newPlainText("clip label", this.text));

    }
}
