package com.facebook.analytics.track;

import app.sync.NetTimeRetryTask;

import util.LocalStore;
import util.TaskHandler;

/** The heartbeat: once the store is ready, HeartbeatThread beats every 120 s (10 s when beatSoon asks sooner). */
public class i_2 {
    private static final i_2 sInstance = new i_2();

    /** Asks for the next beat after 10 s instead of 120 s. */
    public volatile boolean beatSoon;

    public static i_2 getInstance() {
        return sInstance;
    }

    private boolean started;

    /** Starts, once per process, the heartbeat once the store is ready. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        TaskHandler.handler.postDelayed(new NetTimeRetryTask(this), 0);
    }

    /** The heartbeat begins: the start time (network seconds) of this run is kept. */
    public static void nIPT() {
        LocalStore.getInstance().putLong("mjothers_tmp", "hbStart", h_2.getRNtUTS());
    }

    /** One beat: counts it and keeps its time (network seconds). */
    public static void pThR() {
        LocalStore store = LocalStore.getInstance();
        store.putInt("mjothers_tmp", "hbCount", store.getInt("mjothers_tmp", "hbCount", 0) + 1);
        store.putLong("mjothers_tmp", "hbLast", h_2.getRNtUTS());
    }
}
