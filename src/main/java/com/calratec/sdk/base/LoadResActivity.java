/*
 * Full-screen loading screen started by WfApp's install thread on first launch. onCreate reads the
 * Messenger passed in the intent and runs LoadDexTask in the background. That task installs
 * MultiDex, records the install through WfApp.installFinish, then sends an empty message so
 * DexInstallHandler wakes the waiting thread. When the task completes, the activity finishes and
 * its process exits.
 */
package com.calratec.sdk.base;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.calratec.sdk.R;

import strings.StringDecoder;

public class LoadResActivity extends Activity
{
    public Messenger messenger;

    public static Messenger getMessenger(LoadResActivity paramLoadResActivity)
    {
        return paramLoadResActivity.messenger;
    }

    public class LoadDexTask extends AsyncTask<Object ,Object, Object>
    {
        @Override
        public final Object doInBackground(Object[] paramArrayOfObject)
        {
            try
            {
                // 初始化Multidex
                WfApp.logTest(StringDecoder.decode(""));
                // Failures here or in installFinish skip the send below, so the waiting thread
                // resumes only when its 60-second wait runs out.
                MultiDex.install(getApplication());
                WfApp.logTest(StringDecoder.decode(""));

                ((WfApp) getApplication()).installFinish(getApplication());

                Messenger messenger=getMessenger(LoadResActivity.this);
                Message msg=new Message();
                // The message carries nothing; its arrival alone makes DexInstallHandler call
                // notify.
                messenger.send(msg);
            }
            catch (Exception e)
            {
                String err = e.getLocalizedMessage();
                Log.e(StringDecoder.decode(""), err);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object paramObject) {
            LoadResActivity.this.finish();
            // Exits the process right after finishing, so the process does not stay alive once the
            // install work is done.
            System.exit(0);
        }
    }

    /**
     * Empty so that Back cannot close the screen while the install runs.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(paramBundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_load);
        // getParcelableExtra returns null when the extra is absent; send on null then throws
        // inside doInBackground, and the catch there logs it.
        this.messenger = getIntent().getParcelableExtra(StringDecoder.decode(""));
        new LoadDexTask().execute();
    }
}
