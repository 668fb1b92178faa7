/*
 * Wakes the thread blocked in WfApp.waitForDexInstall. Any message, whatever its content, takes
 * WfApp.lock and calls notify on it, which ends that thread's timed wait early.
 */
package com.calratec.sdk.base;

import android.os.Handler;
import android.os.Message;

import strings.StringDecoder;

public final class DexInstallHandler extends Handler
{
    @Override
    public final void handleMessage(Message paramMessage)
    {
        WfApp.logTest(StringDecoder.decode(""));
        synchronized (WfApp.lock)
        {
            WfApp.logTest(StringDecoder.decode(""));
            WfApp.lock.notify();
            WfApp.logTest(StringDecoder.decode(""));
        }
    }
}
