/*
 * Copies one default data file from the app's ma2 asset folder into the directory given by
 * f_2.fiStDdRtDy, and ends the process if that file is missing or cannot be copied. startCopy
 * checks the started flag on the shared instance and posts copyDefaultFile to TaskHandler. After a
 * successful copy, the file name goes to a_2.rMa2Da, and a ReadyNotifier callback schedules the
 * listener on the main thread.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.b_2;
import com.facebook.analytics.track.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import callback.CompletionListener;
import callback.ReadyCallback;
import callback.ReadyNotifier;

import util.FileUtil;
import util.StringUtil;
import util.TaskHandler;

public final class DefaultAdFileCopier {
    public static final DefaultAdFileCopier instance = new DefaultAdFileCopier();
    public boolean started = false;
    public boolean copyFinished = false;

    /**
     * The asset choice depends on MJSDK.getIsAmaP: a positive value selects the first literal name
     * and anything else selects the second, matched case-insensitively.
     */
    public static void copyDefaultFile(Context context, CompletionListener listener) {
        String fileName;
        // Leaving the labeled block through break keeps the matched name. Running out of the loop,
        // or an IOException from list, reaches the exit call instead.
        found:
        {
            try {
                String[] list = context.getApplicationContext().getAssets().list("ma2");
                int length = list.length;
                for (int i = 0; i < length; i++) {
                    fileName = list[i];
                    if (MJSDK.getIsAmaP() > 0 ? fileName.equalsIgnoreCase("test_1_amazon.dat")
                            : fileName.equalsIgnoreCase("test_1_android.dat")) {
                        break found;
                    }
                }
            } catch (IOException unused) {
            }
            ProcessExit.exitWithError("ma2 *****no default file or file error*****", 0);
            // exitWithError kills the process and does not return normally; this assignment only
            // gives fileName a definite value for the code after the block.
            fileName = "";
        }
        if (StringUtil.isNullOrEmpty(fileName)) {
            ProcessExit.exitWithError("ma2 *****no default file or file error*****", 0);
            return;
        }
        boolean copied = false;
        try {
            // FileUtil.canWrite must accept the name; if it does not, copied stays false and the
            // process exits below.
            if (!StringUtil.isNullOrEmpty(fileName) && !StringUtil.isNullOrEmpty(fileName) && FileUtil.canWrite(fileName)) {
                File file = new File(f_2.fiStDdRtDy() + fileName);
                InputStream open = context.getApplicationContext().getAssets().open("ma2/" + fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Copies in chunks of 1024 bytes until read returns -1, writing only the bytes
                // actually read each time.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = open.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
                open.close();
                fileOutputStream.close();
                copied = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!copied) {
            ProcessExit.exitWithError("ma2 *****copy file error*****", 0);
            return;
        }
        a_2.rMa2Da(fileName);
        ReadyNotifier.INSTANCE.register(new ReadyCallback() {
            @Override
            public final void onReady() {
                if (listener != null) {
                    // The listener runs on the main thread 2000 ms after the ready callback. The
                    // cast holds for calls made through startCopy, which only passes an a_2.AdDataReadyListener.
                    TaskHandler.postOnMainThread(new b_2((a_2.AdDataReadyListener) listener), 2000L);
                }
            }
        });
    }

    /**
     * Only the first call does anything. started is set before the copy is posted, so every later
     * call returns at once, whatever the copy's outcome.
     */
    public static void startCopy(@NonNull Context context, @Nullable a_2.AdDataReadyListener listener) {
        CompletionListener completionListener = listener;
        DefaultAdFileCopier defaultAdFileCopier = instance;
        if (defaultAdFileCopier.started) {
            return;
        }
        defaultAdFileCopier.started = true;
        TaskHandler.INSTANCE.post(() -> copyDefaultFile(context, completionListener), 0L);
    }
}
