package com.facebook.analytics.track;

/** Runs a completion listener of the hub (posted by DefaultAdFileCopier once the ad data is ready). */
public final class b_2 implements Runnable {
    public final a_2.AdDataReadyListener listener;

    public b_2(a_2.AdDataReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onComplete();
    }
}
