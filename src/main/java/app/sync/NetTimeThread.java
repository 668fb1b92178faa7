/*
 * Background thread that fetches server time. It opens an HTTP connection, instrumented by
 * Firebase Performance, to primaryUrl, or to fallbackUrl when the app locale's country is CN. It
 * stores the response's Date header in h_2.getInstance().netTime as seconds.
 */
package app.sync;

import android.content.Context;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.h_2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

public final class NetTimeThread extends Thread {

    public final String primaryUrl;
    public final String fallbackUrl;

    public NetTimeThread(String primaryUrl, String fallbackUrl) {
        this.primaryUrl = primaryUrl;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;

        try {
            this.setName("MJFNT");
            URL url = new URL(this.primaryUrl);
            Context currentActivity = MJSDK.currentActivity;
            // Devices set to China use the fallback address
            if (currentActivity != null && currentActivity.getApplicationContext().getResources().getConfiguration().locale.getCountry().contentEquals("CN")) {
                url = new URL(this.fallbackUrl);
            }

            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();
            // Server time from the response's Date header, in seconds
            h_2.getInstance().netTime = connection.getDate();
            // getDate returns milliseconds since the epoch, or 0 when the header is missing. For
            // example, 5000 ms becomes 5, and a missing header leaves netTime at 0.
            h_2.getInstance().netTime /= 1000L;
            LogUtil.logDebug("get net time success!");
        } catch (Exception e) {
            // On any failure, such as a bad URL or no network, only the log differs, and netTime
            // keeps its earlier value.
            e.printStackTrace();
            LogUtil.logDebug("get net time failed!");
        } finally {
            // disconnect is in finally, so the connection is released whether the request
            // succeeded or failed.
            if (connection != null) {
                connection.disconnect();
            }

        }

    }
}
