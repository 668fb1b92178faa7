/*
 * Thread that calls i_2.nIPT once and then loops forever. Each round schedules i_2.pThR on
 * TaskHandler.instance and times it with e_2.fiTPE. Between rounds the thread sleeps 120 seconds,
 * or 10 seconds when owner.beatSoon was set.
 */
package app.sync;

import util.TaskHandler;
import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.i_2;

public final class HeartbeatThread extends Thread {

    public final i_2 owner;

    public HeartbeatThread(i_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        super.run();
        this.setName("MJPh");
        i_2.nIPT();

        while (true) {
            while (true) {
                TaskHandler.instance.schedule(() -> {
                    long startTime = System.currentTimeMillis();
                    i_2.pThR();
                    e_2.fiTPE(startTime, "pThR");
                }, 0L);

                try {
                    // A pending flag makes the next round come sooner
                    if (this.owner.beatSoon) {
                        // The flag is cleared before the short sleep, so setting it again during
                        // that sleep gives one more short round. An interrupt only ends the
                        // current wait early, and the loop goes on.
                        this.owner.beatSoon = false;
                        Thread.sleep(10000L);
                        continue;
                    }

                    Thread.sleep(120000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
