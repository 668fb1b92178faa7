/*
 * Keeps an estimated network time in seconds in monitor.runningNetTime. Each pass either queries a
 * server or advances the cached value locally, then sleeps one or ten seconds. Servers come from a
 * comma-separated list taken in round-robin order. netTimeTicks counts passes from 0 to 59 and
 * then wraps, so a fresh query is due about once a minute. The loop ends only when monitor.stopped
 * is seen at the top of a pass.
 */
package app.sync;

import android.content.Context;
import android.os.Build;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.h_2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Background loop that advances the monitor's time once per second and re-reads a server's Date
 * header when netTimeTicks is 0 or netTimeQueryPending is set.
 */
public final class NetTimeThread2 extends Thread
{
    public final h_2 monitor;

    public final String urls;
    public final String fallbackUrl;
    public NetTimeThread2(h_2 monitor, String urls, String fallbackUrl) {
        this.monitor = monitor;
        this.urls = urls;
        this.fallbackUrl = fallbackUrl;
    }
    public void run()
    {
        setName("MJRFNT");

        // A string with no commas gives one entry, so curr stays 0. An empty entry makes new URL
        // throw, and that pass falls into the catch.
        String[] urlArray = this.urls.split(",");
        // curr advances after each attempt and wraps to 0: with three URLs it visits 0, 1, 2, 0.
        int curr = 0;

        while (true)
        {
            if(this.monitor.stopped)
                return;

            HttpURLConnection connection = null;
            long delayTime = 0;

            try
            {
                // Query the server only when the tick counter has wrapped or a retry is pending.
                if (0 == this.monitor.netTimeTicks || this.monitor.netTimeQueryPending)
                {
                    URL url = new URL(urlArray[curr]);

                    // Devices set to China use the fallback URL.
                    Context context = MJSDK.currentActivity;
                    // With no current activity the locale check is skipped and the list URL is
                    // used.
                    if (null != context)
                    {
                        Locale local = context.getApplicationContext().getResources().getConfiguration().locale;
                        String country = local.getCountry();
                        if (country.contentEquals("CN"))
                            url = new URL(fallbackUrl);
                    }

                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.connect();

                    // Cleared only after connect succeeds. A connect failure throws before this
                    // line, so the flag stays set and the next pass queries again.
                    monitor.netTimeQueryPending = false;

                    if (curr + 1 >= urlArray.length)
                        curr = 0;
                    else
                        curr++;

                    // getDate returns 0 when the response has no Date header, and otherwise
                    // milliseconds since the epoch, which are divided by 1000 to store seconds.
                    long date = connection.getDate();
                    if (0 != date)
                    {
                        monitor.runningNetTime = date;
                        monitor.runningNetTime = date / 1000;

                        // Moving ticks from 0 to 1 stops the zero-tick condition from forcing
                        // another query on the next pass.
                        monitor.netTimeTicks++;

                        if (0 == c_2.getFTS()) {
                            long value = System.currentTimeMillis();
                            String model = android.os.Build.BRAND + " " + android.os.Build.MODEL;
                            String os = "Android OS " + android.os.Build.VERSION.RELEASE + " / API-" + android.os.Build.VERSION.SDK_INT + " / " + android.os.Build.CPU_ABI;

                            h_2.nFRNUT(date / 1000, model, os);
                            e_2.fiTPE(value, "nFRNUT");
                        }
                        LogUtil.logDebug("real get net time success!");

                        delayTime = 1000;
                    }
                    else
                    {
                        // No Date header: if no time has been stored yet, wait ten seconds with
                        // ticks unchanged so the next pass queries again. Otherwise advance one
                        // second as the local branch does.
                        long currTime = monitor.runningNetTime;
                        if (0 == currTime)
                        {
                            if (0 != currTime)
                                monitor.runningNetTime = currTime + 10;

                            delayTime = 10 * 1000;
                        }
                        else
                        {
                            monitor.runningNetTime = currTime + 1;
                            monitor.netTimeTicks = monitor.netTimeTicks + 1;
                            // Wrapping at 60 is what schedules the next query: ticks 59 becomes
                            // 60, then resets to 0.
                            if (monitor.netTimeTicks >= 60)
                                monitor.netTimeTicks = 0;

                            delayTime = 1000;
                        }
                    }
                }
                else
                {
                    // Between queries the cached time is advanced locally by one second.
                    monitor.runningNetTime = monitor.runningNetTime + 1;
                    monitor.netTimeTicks = monitor.netTimeTicks + 1;
                    if (monitor.netTimeTicks >= 60)
                        monitor.netTimeTicks = 0;

                    delayTime = 1000;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.logError("real get net time failed!");

                // A failed attempt also moves to the next URL, so the next query uses a different
                // server when the list has more than one.
                if (curr + 1 >= urlArray.length)
                    curr = 0;
                else
                    curr++;

                long currTime = monitor.runningNetTime;
                // Adding 10 matches the ten-second sleep below so the cached time keeps pace; an
                // unset time of 0 stays 0.
                if (0 != currTime)
                    monitor.runningNetTime = currTime + 10;

                delayTime = 10 * 1000;
            }
            finally
            {
                // The connection is released whether the query succeeded, returned no date or
                // threw.
                if (connection != null)
                    connection.disconnect();
            }

            try
            {
                // An interrupt only ends this sleep early; the loop continues and exits only
                // through monitor.stopped.
                Thread.sleep(delayTime);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
