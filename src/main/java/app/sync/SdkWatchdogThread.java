/*
 * Polls every five seconds on its own thread. The start condition holds once delaySeconds have
 * passed, or once gSAs() is positive and that many seconds have passed. It then posts one
 * PeriodicTask and keeps polling until all three e_2 flags are true.
 */
package app.sync;

import util.TaskHandler;

import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.h_2;

public final class SdkWatchdogThread extends Thread {
    public final h_2 host;
    public final int delaySeconds;

    public SdkWatchdogThread(h_2 host, int delaySeconds) {
        super();
        this.host = host;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final void run() {
        super.run();
        setName("MJISDK");

        int count = 0;
        int launched = 0;

        try {
            boolean isLoop = true;
            while (isLoop) {
                // For example, with delaySeconds 12 and gSAs() 0, the checks at 5 and 10 seconds
                // do nothing and the one at 15 posts the task.
                Thread.sleep(5000);
                // elapsed time in seconds
                count += 5;
                int localAs = h_2.gSAs();
                if (count >= delaySeconds || (localAs > 0 && count >= localAs)) {
                    // launched stops the task from being posted more than once per thread.
                    if (launched == 0) {
                        launched = 1;
                        TaskHandler.INSTANCE.postDelayed(new PeriodicTask(host), 0L);
                    }

                    // The flags are checked only after the start condition holds. If they never
                    // all become true, the loop runs until the thread is interrupted.
                    if (e_2.getIsTIS() && e_2.getIsFIES() && e_2.getIsFiIS()) {
                        isLoop = false;
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
