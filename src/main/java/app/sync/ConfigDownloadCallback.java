/*
 * Handles the remote config metadata on TaskHandler's handler and compares its "ver" parameter
 * with the version saved under "aaa_ver" in the "firebase_storage" settings. When the remote
 * version is higher, it builds the storage key from c_2.gPN() and the platform. It then downloads
 * to a ".tmp" path, passing the "md5" parameter along. On success it renames the file into place,
 * saves the new version and calls ConfigSyncManager.triggerRefresh. The version is saved only
 * after the rename, so a failed download or rename keeps the old version and the next check tries
 * again.
 */
package app.sync;

import androidx.annotation.Nullable;

import callback.ConfigListener;
import callback.DownloadListener;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.f_2;

import json.AdRequestParams;
import text.StringBuilderFactory;
import text.StringConcat;
import util.FileUtil;
import util.LocalStore;
import util.TaskHandler;

public final class ConfigDownloadCallback implements ConfigListener {
    public final ConfigSyncManager owner;
    public ConfigDownloadCallback(ConfigSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigReceived(final boolean isOk, @Nullable final AdRequestParams pm) {
        // Posting with zero delay moves the whole check onto TaskHandler.handler instead of
        // running it inside the caller's callback.
        TaskHandler.handler.postDelayed(new Runnable() {
            public void run() {
                // When isOk is false, params are null or "ver" is not a number, nothing happens and
                // the stored version is unchanged.
                if (isOk) {
                    // A missing key reads as 0, so on a first run any remote version of 1 or more
                    // triggers a download.
                    int currentVer = LocalStore.settings().getInt("firebase_storage", "aaa_ver", 0);
                    if(null != pm) {
                        final String verStr = pm.getParam("ver");
                        // A missing or non-numeric "ver" downloads nothing, as a failed read does.
                        final int newVer;
                        try {
                            newVer = Integer.parseInt(verStr);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Download only when the remote version is newer than the stored one.
                        if (newVer > currentVer) {
                            String type = MJSDK.getIsAmaP() > 0 ? "amazon" : "android";
                            // Example: if c_2.gPN() returns "a.b.c" and getIsAmaP() is 0, the key
                            // becomes "aaa/a_b_c__android/aaa.dat". This is the same layout
                            // ConfigSyncManager.downloadConfigFile builds for the metadata
                            // request.
                            String name = c_2.gPN().replace('.', '_');
                            StringBuilder file = StringBuilderFactory.create("aaa/").append(name).append("__").append(type);
                            String key = StringConcat.concat(file, "/", "aaa.dat");
                            // Downloading to a ".tmp" name means the existing aaa.dat is replaced
                            // only after a successful download and rename.
                            String storePath = f_2.fiStDdRtDy() + "aaa.dat";
                            String md5 = pm.getParam("md5");

                            f_2.getInstance().fiStDdFe(key, storePath + ".tmp", md5, new DownloadListener() {
                                private void handleDownloaded(boolean success, int version, String downloadedPath) {
                                    if (success) {
                                        if (FileUtil.renameFile("aaa.dat.tmp", "aaa.dat")) {
                                            // version holds newVer, as passed from
                                            // onDownloadFinished.
                                            LocalStore.settings().putInt("firebase_storage", "aaa_ver", version);
                                            ConfigSyncManager.triggerRefresh();
                                        }
                                    }
                                }

                                @Override
                                public void onDownloadFinished(@Nullable final String storePathX, final boolean isOk) {
                                    // Re-posting to the handler runs the rename and the version
                                    // write on the same handler that read the stored version
                                    // above.
                                    TaskHandler.handler.postDelayed(new Runnable() {
                                        public void run() {
                                            handleDownloaded(isOk, newVer, storePathX);
                                        }
                                    }, 0);
                                }
                            });
                        }
                    }
                }
            }
        }, 0);
    }
}
