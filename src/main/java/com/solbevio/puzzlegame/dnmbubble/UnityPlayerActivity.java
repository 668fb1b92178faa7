/*
 * Hosts the Unity game player inside an Android activity and passes lifecycle, input, memory and
 * intent events both to the player and to the MJSDK library. onCreate builds the player and makes
 * it the content view, installs Conscrypt, configures and starts MJSDK, then registers a broadcast
 * receiver, calling StartupHooks at fixed points between these steps. Every other callback uses
 * the unityPlayer field, which only onCreate assigns, so they rely on onCreate having run. The
 * receiver relays matching broadcasts into Unity and is unregistered in onDestroy.
 */
package com.solbevio.puzzlegame.dnmbubble;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.google.firebase.ext.EnumParam;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.solbevio.GDPRTcf.GDPRTcfTools;
import com.solbevio.gameframework.UnityAndroidToolExtra;
import com.solbevio.mmkv.MMKVHelper;
import com.unity3d.player.UnityPlayer;

import startup.StartupHooks;
import strings.StringDecoder;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer unityPlayer;

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set; calling this after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        
        // The command-line extra goes through updateUnityCommandLineArguments and is written back
        // before the UnityPlayer is built, so a subclass that overrides that hook changes the
        // value in the intent before the player exists.
        String cmdLine = this.updateUnityCommandLineArguments(intent.getStringExtra(StringDecoder.decode("")));
        intent.putExtra(StringDecoder.decode(""), cmdLine);

        unityPlayer = new UnityPlayer(this);

        StartupHooks.onPlayerCreated(this);

        setContentView(unityPlayer);
        unityPlayer.requestFocus();

        // Install Conscrypt as the preferred security provider
        java.security.Security.insertProviderAt(org.conscrypt.Conscrypt.newProvider(), 1);
        GDPRTcfTools.setMainActivity(this);

        // All MJSDK settings and notification resources below are assigned before initSDK, so they
        // are already in place when initialization runs.
        MJSDK.setGDPRType(Config.GDPR_FUNDING_CHOICE);
        MJSDK.setSolbevioTestDevices(StringDecoder.decode(""));

        StartupHooks.afterTestDevicesSet();

        MJSDK.setIsUseAdHealth(false);
        MJSDK.setIsUseAdHealthLineItem(false);
        MJSDK.setAdHealthTestAm(StringDecoder.decode(""));

        MJSDK.setUnityListener(UnityAndroidToolExtra.currentcallbackinterfaceforunity);

        MJSDK.notifyIcon = R.mipmap.app_icon;
        MJSDK.notifyAudio=R.raw.salamangkete;
        MJSDK.notifySmallIcon=2131820554;
        MJSDK.initSDK(this, Config.CALLTYPE_CALLBYUNITY, EnumParam.S1.getvalue(), "");//初始化SDK

        // The launching intent goes to MJSDK here, and onNewIntent makes the same call for later
        // intents, so both paths reach the SDK.
        MJSDK.MJSDKOnNewIntent(getIntent());

        StartupHooks.afterSdkInit(this);
        MMKVHelper.setMainActivity(this);
        // Registered as the last SDK-related step of onCreate and paired with the unregister in
        // onDestroy, so the activity does not leak the receiver.
        registerReceiver(unityReceiver,new IntentFilter(StringDecoder.decode("")));
        StartupHooks.afterReceiverRegistered(this);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The receiver is removed before the player is destroyed, so no broadcast can trigger a
        // Unity message once the player is gone.
        unregisterReceiver(unityReceiver);
        unityPlayer.destroy();
        super.onDestroy();
        MJSDK.MJSDKOnAppExit();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        unityPlayer.pause();
        MJSDK.MJSDKOnPause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        unityPlayer.resume();
        MJSDK.MJSDKOnResume();
    }

    // Notify Unity of the configuration change.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events bypass normal dispatch and go straight into the player; all other
        // actions take the default path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return unityPlayer.injectEvent(event); }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)       { return unityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)            { return unityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)    { return unityPlayer.injectEvent(event); }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MJSDK.oMJAR(requestCode,resultCode,data);

    }

    @Override
    protected void onStart() {
        super.onStart();
        unityPlayer.start();
        // Player start and stop run after the super call, in the same order as the pause and
        // resume handlers.
        MJSDK.oGCSa();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityPlayer.stop();
        MJSDK.oGCSp();
    }

    @Override
    public void onBackPressed() {
        // When MJSDK reports the back press as handled, the default handling, which would finish
        // the activity, is skipped.
        if(MJSDK.MJSDKOnBackPressed()) {

        } else {
            super.onBackPressed();
        }


    }

    /**
     * Identity hook: returns its argument unchanged, including null when the intent has no such
     * extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level triggers lowMemory; for example TRIM_MEMORY_UI_HIDDEN
        // gets just the super call.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer.lowMemory();
        }
    }



    private BroadcastReceiver unityReceiver = new BroadcastReceiver() {
        // The extra key and both accepted type values are decoded once, when the receiver is
        // created, and reused for every broadcast.
        String typeExtraKey = StringDecoder.decode("");
        String matchingType = StringDecoder.decode("");
        String alternateType = StringDecoder.decode("");

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(StringDecoder.decode(""))){
                String typeSN = intent.getStringExtra(typeExtraKey);
                // Either accepted type value leads to the same log entry and Unity message, and
                // the message argument sent to Unity is an empty string.
                if(TextUtils.equals(typeSN,matchingType)||TextUtils.equals(typeSN,alternateType)){
                    Log.d(StringDecoder.decode(""),StringDecoder.decode(""));
                    UnityPlayer.UnitySendMessage(StringDecoder.decode(""),StringDecoder.decode(""),"");
                }else if(TextUtils.equals(typeSN,alternateType)){
                    
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        MJSDK.MJSDKOnNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
