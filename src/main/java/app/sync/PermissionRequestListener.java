/*
 * On any dialog button, asks for write access to external storage; the answer goes to
 * MJSDK.currentActivity with request code 101.
 */
package app.sync;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.calratec.sdk.base.MJSDK;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface di, int which) {
        ActivityCompat.requestPermissions(MJSDK.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }
}
