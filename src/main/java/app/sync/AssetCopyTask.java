/*
 * Copies one bundled asset into the file at filePath in 1024-byte chunks, opening the asset
 * through the application context of MJSDK.currentActivity. Any failure is caught and only
 * printed, so callers get no signal of success or failure. This includes a null current activity,
 * a missing asset or an unwritable path.
 */
package app.sync;

import android.content.Context;
import android.content.res.AssetManager;

import com.calratec.sdk.base.MJSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AssetCopyTask implements Runnable
{
    public final String filePath;
    public final String assetName;
    public AssetCopyTask(String filePath, String assetName)
    {
        this.filePath = filePath;
        this.assetName = assetName;
    }
    public void run()
    {
        try {
            File file = new File(filePath);

            Context context = MJSDK.currentActivity;

            AssetManager assetMgr = context.getApplicationContext().getAssets();
            // Both streams close automatically in reverse order, and FileOutputStream creates the
            // target file or truncates an existing one.
            try (InputStream inStream = assetMgr.open(assetName);
                 FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
