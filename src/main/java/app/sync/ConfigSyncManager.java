/*
 * Starts config sync through the shared INSTANCE. scheduleConfigDownload, when MJSDK.getIsUseFiS()
 * allows it, posts downloadConfigFile to TaskHandler's handler. downloadConfigFile builds the
 * "aaa/<name>__<platform>/aaa.dat" key and passes it to f_2.fiStRSMd with a
 * ConfigDownloadCallback. ConfigDownloadCallback calls the static triggerRefresh after storing a
 * new file, and triggerRefresh posts a_2.rAUArDa() to the same handler.
 */
package app.sync;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.track.a_2;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.f_2;

import text.StringBuilderFactory;
import text.StringConcat;
import util.TaskHandler;

public final class ConfigSyncManager
{
    public static ConfigSyncManager INSTANCE = new ConfigSyncManager();

    public void scheduleConfigDownload() {
        if (!MJSDK.getIsUseFiS())
            return;

        TaskHandler.handler.postDelayed(this::downloadConfigFile, 0);
    }

    private void downloadConfigFile() {
        String type = MJSDK.getIsAmaP() > 0 ? "amazon" : "android";
        String name = c_2.gPN().replace('.', '_');
        StringBuilder file = StringBuilderFactory.create("aaa/").append(name).append("__").append(type);
        String value = StringConcat.concat(file, "/", "aaa.dat");

        f_2.getInstance().fiStRSMd(value, new ConfigDownloadCallback(this));
    }

    public static void triggerRefresh() {
        TaskHandler.handler.postDelayed(() -> a_2.rAUArDa(), 0);
    }
}
