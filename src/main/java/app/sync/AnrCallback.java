/*
 * Records each watchdog ANR report through c_2 and passes the owner's mainSample, workerSample and
 * uiSample to e_2.tgFiTANRDE. Reports are ignored once owner.stopped is set. Exceptions are caught
 * and printed instead of being thrown back to the watchdog.
 */
package app.sync;

import android.os.Process;

import app.anr.AnrReport;
import app.watchdog.Watchdog;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.track.c_2;
import com.facebook.analytics.track.e_2;
import com.facebook.analytics.track.h_2;

import org.json.JSONObject;

public final class AnrCallback implements Watchdog.AnrListener {

    public final h_2 owner;

    public AnrCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnr(AnrReport report) {
        // The stopped flag is read again for each report, so a stopped owner drops the report
        // without recording anything.
        if (!this.owner.stopped) {
            try {
                c_2.setSPI("userinfo_local", "happenedANR", 1);
                // The value that addSPI returns is the anrCount put into the payload below.
                int anrCount = c_2.addSPI("userinfo_local", "anrCount", 1);
                if (MJSDK.getIsArEt()) {
                    // Report as a low-resource ANR when both readings are under the threshold or the flag is set
                    if (h_2.availableMemoryMb(MJSDK.currentActivity.getApplicationContext()) < 99999999L && h_2.freeHeapMb() < 99999999L || this.owner.reportAnrAsLowResource) {
                        JSONObject payload = new JSONObject();
                        payload.put("tga_anrCount", anrCount);
                        e_2.setTGRUP(payload.toString());
                        e_2.fiSUP("mt_anrusr", (new StringBuilder()).append(99999999).append("m").toString());
                        // All three branches end with the same tgFiTANRDE call. Only this branch
                        // sends the anrCount payload and the mt_anrusr value first.
                        e_2.tgFiTANRDE(this.owner.mainSample, this.owner.workerSample, this.owner.uiSample);
                        LogUtil.logDebug("check LowMemory");
                        if (h_2.niIARUeEAP()) {
                            LogUtil.logDebug("onLowMemory");
                            c_2.setSPI("userinfo_local", "anrChecked", 1);
                            // When h_2.niIARUeEAP returns true, anrChecked is written before the
                            // process is killed, because nothing after killProcess runs in this
                            // process. System.exit then follows.
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    } else {
                        e_2.tgFiTANRDE(this.owner.mainSample, this.owner.workerSample, this.owner.uiSample);
                    }
                } else {
                    e_2.tgFiTANRDE(this.owner.mainSample, this.owner.workerSample, this.owner.uiSample);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
