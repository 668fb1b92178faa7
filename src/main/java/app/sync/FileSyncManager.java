/*
 * Keeps a local "eee.dat" in step with a per-platform file held in remote storage, then has a_2
 * load it. scheduleCheck runs only when MJSDK.getIsUseFiS() is true. It loads any existing eee.dat
 * and starts scheduleRetry, which polls h_2.getNtC() each second. Once that value is non-empty or
 * the retries run out, downloadForPlatform runs. downloadForPlatform first restores eee.dat from a
 * cached eee_<platform>.dat. It then reads the remote metadata and downloads only when the remote
 * "ver" is higher than the stored one. Each callback moves its work onto TaskHandler before
 * touching files.
 */
package app.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.DownloadListener;
import callback.ConfigListener;
import json.AdRequestParams;
import util.FileUtil;
import util.LocalStore;
import util.StringUtil;
import util.TaskHandler;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.f_2;
import com.facebook.analytics.track.h_2;

import java.io.File;

public final class FileSyncManager {
    /**
     * The class has no fields of its own; its state lives in files under f_2.fiStDdRtDy() and in
     * LocalStore's "firebase_storage" entries.
     */
    public static FileSyncManager INSTANCE = new FileSyncManager();

    /**
     * Defers the call through TaskHandler with zero delay, so it can be called from any callback.
     */
    public static void reportError(@Nullable String msg) {
        TaskHandler.INSTANCE.postDelayed(() -> a_2.rEEEDFd(msg), 0L);
    }

    /**
     * Passes the bare name "eee.dat" rather than a full path.
     */
    public static void loadEeeFile() {
        TaskHandler.INSTANCE.postDelayed(() -> a_2.rAUEEEDa("eee.dat"), 0L);
    }

    public final void scheduleCheck() {
        // With the flag off nothing is scheduled and no download ever starts.
        if (!MJSDK.getIsUseFiS())
            return;
        TaskHandler.INSTANCE.postDelayed(this::checkLocalFile, 0L);
    }

    private void checkLocalFile() {
        // An eee.dat left from an earlier run is loaded at once, before any remote check.
        if (new File(f_2.fiStDdRtDy() + "eee.dat").exists()) {
            loadEeeFile();
        }
        scheduleRetry(0);
    }

    /**
     * attempt counts one-second waits. Attempts 0 through 30 each queue another try a second
     * later. If getNtC() stays empty, attempt 31 falls back to c_2.getLC(), about 31 seconds after
     * the first call. A non-empty getNtC() is used at whatever attempt it appears.
     */
    public final void scheduleRetry(final int attempt) {
        if (StringUtil.isEmpty(h_2.getNtC())) {
            if (attempt <= 30)
                TaskHandler.INSTANCE.postDelayed(() -> retryDownload(attempt), 1000L);
            else
                downloadForPlatform(c_2.getLC());
        } else {
            downloadForPlatform(h_2.getNtC());
        }
    }

    /**
     * Lets the queued lambda advance the counter; each call adds one.
     */
    private void retryDownload(int attempt) {
        scheduleRetry(attempt + 1);
    }

    public final void downloadForPlatform(@NonNull String platform) {
        // For example, platform "US" gives "eee_US.dat".
        String platformFile = "eee_" + platform + ".dat";
        if (!StringUtil.isEmpty(platformFile) && new File(f_2.fiStDdRtDy() + platformFile).exists()) {
            // copy the cached file over eee.dat unless eee.dat already comes from it
            String eeeDatPlatform = "";
            // With no eee.dat the stored source counts as empty, so the cached copy is copied in
            // unless platform is itself empty.
            if (new File(f_2.fiStDdRtDy() + "eee.dat").exists()) {
                eeeDatPlatform = LocalStore.getInstance().getString("firebase_storage", "eee_dat_ct", "");
            }
            // Case is ignored, so "us" and "US" count as the same source. The copy and reload
            // happen only when the source changes.
            if (!eeeDatPlatform.equalsIgnoreCase(platform)) {
                if (FileUtil.copyFile(platformFile, "eee.dat")) {
                    // The source is recorded only after a successful copy, so a failed copy is
                    // tried again on the next call.
                    LocalStore.getInstance().putString("firebase_storage", "eee_dat_ct", platform);
                    loadEeeFile();
                }
            }
        }

        // The remote path is built from three parts: the package name with dots turned into
        // underscores, "amazon" or "android" from getIsAmaP(), and the lower-cased platform. For
        // example, package a.b on android with "US" gives "eee/a_b__android/us/eee.dat". The
        // answer arrives in onConfigReceived.
        f_2.getInstance().fiStRSMd("eee/" + c_2.gPN().replace('.', '_') +
                "__" + (MJSDK.getIsAmaP() > 0 ? "amazon" : "android") + "/" + platform.toLowerCase() + "/" + "eee.dat",
                new ConfigListener() {
                    @Override
                    public final void onConfigReceived(boolean bOk, @Nullable final AdRequestParams metadata) {
                        TaskHandler.INSTANCE.postDelayed(() -> {
                            if (bOk) {
                                // The stored version counts only while the cached
                                // eee_<platform>.dat still exists; otherwise it stays 0, so any
                                // positive remote "ver" downloads.
                                int ver = 0;
                                if (!StringUtil.isEmpty(platform) && new File(f_2.fiStDdRtDy() + "eee_" + platform + ".dat").exists()) {
                                    ver = LocalStore.getInstance().getInt("firebase_storage", "eee_ct_v_" + platform, 0);
                                }
                                if (metadata != null) {
                                    // A missing or non-numeric "ver" is reported like the other
                                    // failures.
                                    final int ver_new;
                                    try {
                                        ver_new = Integer.parseInt(metadata.get("ver"));
                                    } catch (NumberFormatException e) {
                                        reportError("bad ver");
                                        return;
                                    }
                                    // Equal or lower versions stop here without an error report.
                                    // For example, stored 3 and remote 4 downloads, while remote 3
                                    // does nothing.
                                    if (ver_new > ver) {
                                        // Downloads the same path into eee.dat.tmp, passing the
                                        // metadata "md5" along.
                                        f_2.getInstance().fiStDdFe("eee/" + c_2.gPN().replace('.', '_') +
                                                        "__" + (MJSDK.getIsAmaP() > 0 ? "amazon" : "android") + "/" + platform.toLowerCase() + "/" + "eee.dat",
                                                f_2.fiStDdRtDy() + "eee.dat" + ".tmp",
                                                metadata.get("md5"), new DownloadListener() {
                                                    @Override
                                                    public final void onDownloadFinished(@Nullable String data, boolean bOk) {
                                                        TaskHandler.INSTANCE.postDelayed(() -> {
                                                            if (bOk) {
                                                                // The temp file is first copied to the per-platform
                                                                // cache and then renamed over eee.dat, so both end
                                                                // up with the new content.
                                                                if (FileUtil.copyFile("eee.dat" + ".tmp", "eee_" + platform + ".dat")) {
                                                                    if (!StringUtil.isEmpty(platform)) {
                                                                        // The version is saved once the cache copy exists,
                                                                        // even if the rename below fails. The next check
                                                                        // therefore will not fetch this version again.
                                                                        LocalStore.getInstance().putInt("firebase_storage", "eee_ct_v_" + platform, ver_new);
                                                                    }
                                                                    if (FileUtil.renameFile("eee.dat.tmp", "eee.dat")) {
                                                                        // The source is recorded only once eee.dat holds the
                                                                        // new file, and then the file is reloaded.
                                                                        LocalStore.getInstance().putString("firebase_storage", "eee_dat_ct", platform);
                                                                        loadEeeFile();
                                                                    } else {
                                                                        reportError("rename failed");
                                                                    }
                                                                } else {
                                                                    reportError("copy failed");
                                                                }
                                                            } else {
                                                                reportError("download failed");
                                                            }
                                                        }, 0L);
                                                    }
                                                });
                                    }
                                } else {
                                    reportError("null data");
                                }

                            } else {
                                reportError("read meta data failed");
                            }
                        }, 0L);
                    }
                });
    }
}
