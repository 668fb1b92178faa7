package util;

import com.facebook.analytics.track.f_2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Files of the download folder (f_2.fiStDdRtDy()), named by their bare names. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The folder exists or can be made, and the file can be written there. */
    public static boolean canWrite(String name) {
        File dir = new File(f_2.fiStDdRtDy());
        File file = new File(dir, name);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite() && (!file.exists() || file.canWrite());
    }

    public static boolean copyFile(String from, String to) {
        try {
            Files.copy(new File(f_2.fiStDdRtDy(), from).toPath(), new File(f_2.fiStDdRtDy(), to).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Moves the file over the other name, replacing it. */
    public static boolean renameFile(String from, String to) {
        try {
            Files.move(new File(f_2.fiStDdRtDy(), from).toPath(), new File(f_2.fiStDdRtDy(), to).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
