package app.sync;

import com.facebook.analytics.track.i_2;

import util.LocalStore;
import util.TaskHandler;

/**
 * Polls once per second with no limit until the flag is set. Each poll posts a new task instance.
 */
public final class NetTimeRetryTask implements Runnable
{
    public final i_2 controller;
    public NetTimeRetryTask(i_2 controller)
    {
        this.controller = controller;
    }
    public void run()
    {
        // Start the heartbeat thread once the flag is set, otherwise check again in one second.
        if (LocalStore.settings().ready) {
            new HeartbeatThread(controller).start();
        } else {
            TaskHandler.handler.postDelayed(new NetTimeRetryTask(controller), 1 * 1000);
        }
    }
}
