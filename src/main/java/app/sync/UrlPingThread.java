package app.sync;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests url and discards the answer, off the calling thread; any error, including a malformed
 * url, is only printed.
 */
public final class UrlPingThread extends Thread {
    public final String url;

    public UrlPingThread(String url) {
        super();
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            setName("MJRQIMU");
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(((new URL(url)).openConnection()));
            con.getResponseCode();
            con.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
