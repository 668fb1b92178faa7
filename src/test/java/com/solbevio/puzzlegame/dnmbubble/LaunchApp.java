package com.solbevio.puzzlegame.dnmbubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does: the Application from the manifest, then the launcher
 * activity, with the main looper idled for 15 s. Prints the log (every UnitySendMessage that
 * reaches the game included) and the view tree. Surefire's default includes skip it; run it with
 *   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        // As the game does: one Unity receiver for every callback key, so the run shows what reaches it.
        for (int key = 1; key <= 88; key++) {
            MJSDK.mapCallbackUnity.put(key, new UnityCallbackMethodInfo("Game", "OnSdkCallback" + key));
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launcher.getComponent();
        System.out.println("Launcher activity: " + component.getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        System.out.println("Activity resumed: " + cls.getSimpleName());
        dump(controller.get().getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        controller.pause().stop().destroy();
        System.out.println("Activity destroyed");
    }

    private static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getName());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
