/*
 * Uploads one local file to Firebase Storage under a path split by date, and attaches listeners
 * that only log the outcome. The date comes from h_2.getNtUTS() when that is non-zero and
 * otherwise from the device clock. It is read in UTC. A missing file is logged and nothing is
 * uploaded.
 */
package app.sync;

import android.net.Uri;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.h_2;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

public final class CrashUploadThread extends Thread
{
    public final String filePath;
    public final String folder;
    public CrashUploadThread(String filePath, String folder) {
        this.filePath = filePath;
        this.folder = folder;
    }

    @Override
    public void run()
    {
        super.run();

        setName("MJFbUFE");

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();

        try
        {
            File strm = new File(filePath);
            if(!strm.exists())
            {
                LogUtil.logError("ulFiEF failed, file not exist");
                return;
            }

            Uri fileDir = Uri.fromFile(strm);
            Calendar calendar = Calendar.getInstance();
            // The value is multiplied by 1000, so it is treated as seconds; 0 leaves the calendar
            // at the device's current time.
            long t = h_2.getNtUTS();
            if (0 != t) {
                calendar.setTimeInMillis(t * 1000);
            }
            // The zone is set after the time, so year, month and day are read in UTC. Calendar
            // months are zero-based, hence the +1 below.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

            String year = "" + calendar.get(Calendar.YEAR);
            String month = "" + (calendar.get(Calendar.MONTH) + 1);
            String day = "" + calendar.get(Calendar.DAY_OF_MONTH);

            String pathName = folder + "/exception/android/";
            // Example: folder "f", MJgVe() returning "v", file crash.txt and a UTC date on day 5
            // of March give f/exception/android/v/<year>/3/5/crash.txt. Month and day have no zero
            // padding.
            pathName += h_2.getInstance().MJgVe() + "/" + year + "/" + month + "/" + day + "/" + fileDir.getLastPathSegment();
            UploadTask uploadTask = storageRef.child(pathName).putFile(fileDir);
            uploadTask.addOnSuccessListener(new UploadSuccessListener());
            uploadTask.addOnFailureListener(new UploadFailureListener());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
