// Stand-in for the Helpshift SDK (support chat): it records the install, the listener and each screen shown.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Helpshift {
    public static Application application;
    public static HelpshiftEventsListener listener;
    /** Each screen shown: {"conversation" or "faqs", the activity, the config}. */
    public static final List<Object[]> shown = new ArrayList<>();

    private Helpshift() {
    }

    public static void install(Application app, String platformId, String domainName, Map<String, Object> config)
            throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new UnsupportedOSVersionException("Helpshift needs Android 5.0 or later");
        }
        // Platform id, domain and config are ignored here; Helpshift uses them to set up.
        application = app;
    }

    public static void setHelpshiftEventsListener(HelpshiftEventsListener eventListener) {
        listener = eventListener;
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        show("conversation", activity, config);
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        show("faqs", activity, config);
    }

    private static void show(String screen, Activity activity, Map<String, Object> config) {
        if (application == null || activity == null) {
            return;
        }
        // Only recorded here; the Helpshift SDK opens this support screen.
        shown.add(new Object[] {screen, activity, config});
    }
}
