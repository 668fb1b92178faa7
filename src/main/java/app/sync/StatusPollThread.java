/*
 * Thread that polls h_2.ntjsnIlRrr until it returns true, timing each poll with e_2.fiTPE.
 */
package app.sync;

import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.h_2;

public final class StatusPollThread extends Thread {

    @Override
    public final void run() {
        super.run();
        this.setName("tjsir");

        long startTime = System.currentTimeMillis();

        // Poll every 5 seconds, at most 100 times
        for (int attempts = 0; !h_2.ntjsnIlRrr() && attempts < 100; attempts++) {
            // startTime is reset after each sleep, so fiTPE gets the time of the condition's
            // ntjsnIlRrr call. With 100 rounds of 5 seconds, polling stops after about 500
            // seconds.
            e_2.fiTPE(startTime, "ntjsnIlRrr");

            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            startTime = System.currentTimeMillis();
        }

    }
}
