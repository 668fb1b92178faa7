/*
 * Application class that controls startup. attachBaseContext finds the current process name by
 * pid; unless that name contains a decoded marker or a multi-process preference key is already
 * set, it blocks in waitForDexInstall. That method starts DexInstallDeamonThread, which launches
 * LoadResActivity with a Messenger, then waits on lock for up to 60 s until DexInstallHandler
 * calls notify. installFinish, called from LoadResActivity, stores a manifest attribute in shared
 * preferences. onCreate runs the DexBridge hook, then performOnCreate initialises Firebase and
 * Facebook in the main-package process only.
 */
package com.calratec.sdk.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Messenger;
import android.support.multidex.MultiDex;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import strings.StringDecoder;

public class WfApp extends Application
{
    /**
     * A zero-length array used only as a monitor; wait and notify on it pair waitForDexInstall
     * with DexInstallHandler.
     */
    public static final byte [] lock = new byte[0];

    /**
     * The body is empty, so every logTest call throughout has no effect.
     */
    public static void logTest(String message){
    }

    public static void performOnCreate(WfApp application){
        //判断进程名，保证只有主进程运行
        String currentProcName = null;
        // Matches this pid against the running app processes; any exception, or no match, leaves
        // the name null.
        try{
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) application.getSystemService(StringDecoder.decode(""));
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
            {
                if (appProcess.pid == pid)
                {
                    currentProcName = appProcess.processName;
                    break;
                }
            }
        }
        catch (Exception e){
        }
        try
        {
            // Only the process whose name equals the package name initialises the SDKs; a null
            // name throws here, and the catch below skips initialisation.
            if(currentProcName.equalsIgnoreCase(application.getPackageName())){
              FirebaseApp.initializeApp(application);
              FacebookSdk.sdkInitialize(application);
              FacebookSdk.fullyInitialize();
              FacebookSdk.setAutoInitEnabled(true);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public final void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);

        LogUtil.logDebug(StringDecoder.decode(""));

        //obtain actual process in which all  application operate
        String currentProcName = null;
        // Repeats the pid lookup because attachBaseContext runs before onCreate.
        try{
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) getSystemService(StringDecoder.decode(""));
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
            {
                if (appProcess.pid == pid)
                {
                    currentProcName = appProcess.processName;
                    break;
                }
            }
        }
        catch (Exception e){
        }
        // With an unknown process name there is no wait, and MultiDex is installed directly.
        if(null != currentProcName){
            if (!currentProcName.contains(StringDecoder.decode(""))
                    && !base.getSharedPreferences(StringDecoder.decode(""), Context.MODE_MULTI_PROCESS).contains(StringDecoder.decode(""))) {
                waitForDexInstall(base);
            }
        }
        // Runs on every path, after any wait, so the secondary dex files are loaded before
        // onCreate.
        MultiDex.install(this);
    }

    // First start: the splash process installs the dex files while this process waits
    private void waitForDexInstall(Context base)
    {
        DexInstallDeamonThread thread = new DexInstallDeamonThread(this, base);
        // The thread is started while the lock is held. DexInstallHandler cannot then enter its
        // synchronized block until wait releases the monitor, so its notify cannot come too early
        // and be lost.
        synchronized (lock)
        {
            thread.start();
            try
            {
                // Waits at most 60000 ms and returns earlier on notify.
                lock.wait(60000);
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag, which catching InterruptedException had cleared.
                Thread.currentThread().interrupt();
            }
        }
        // Quits the helper's looper so that Looper.loop returns and the thread ends; if the looper
        // is not set yet, nothing happens.
        thread.exit();
    }

    public void installFinish(Context context)
    {
        // Store an attribute read from the APK manifest in shared preferences
        SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_MULTI_PROCESS).edit();
        // sourceDir is the installed APK's path, so its manifest is opened as a JarFile.
        String source = context.getApplicationInfo().sourceDir;
        try (JarFile jar = new JarFile(source))
        {
            java.util.jar.Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();
            // A missing section makes a_data null, and the catch then stores an empty string. If
            // both attribute lookups return null, null is stored.
            Attributes a_data = map.get(StringDecoder.decode(""));
            source = a_data.getValue(StringDecoder.decode(""));
            if (source == null)
            {
                source = a_data.getValue(StringDecoder.decode(""));
            }
            logTest(StringDecoder.decode("") + source);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            source = "";
        }
        editor.putString(StringDecoder.decode(""), source).apply();
    }

    @Override
    public void onCreate()
    {
        Logger.d("SafeDK|SafeDK: App> Lcom/calratec/sdk/base/WfApp;->onCreate()V");
        // The DexBridge hook runs before super.onCreate and before the SDK setup in
        // performOnCreate.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        WfApp.performOnCreate(this);
    }

    /**
     * Owns a private Looper so that messages from LoadResActivity are handled off the thread that
     * is blocked in waitForDexInstall.
     */
    public static class DexInstallDeamonThread extends Thread
    {
        public Context context;
        public Looper looper;
        public DexInstallHandler handler;

        public DexInstallDeamonThread(Context packageContext, Context context)
        {
            this.context = context;
        }

        public void exit()
        {
            if (looper != null)
                looper.quit();
        }

        @Override
        public void run()
        {
            // The Handler binds to this thread's looper. Messages therefore arrive here and not on
            // the waiting main thread, which could not handle them while blocked.
            Looper.prepare();
            looper = Looper.myLooper();
            handler = new DexInstallHandler();
            try
            {
                Messenger messenger = new Messenger(handler);
                Intent intent = new Intent(context, LoadResActivity.class);
                // NEW_TASK is required because the activity is started from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), messenger);
                DexInstallDeamonThread.startActivityChecked(context,intent);

                // Processes messages until exit calls quit. Exceptions end the thread silently,
                // which leaves the waiter to time out.
                Looper.loop();
            }
            catch (Exception localException)
            {
            }
        }

        public static void startActivityChecked(Context context, Intent intent)
        {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            // A null intent returns without starting anything.
            if (intent == null)
                return;
            context.startActivity(intent);
        }
    }
}
