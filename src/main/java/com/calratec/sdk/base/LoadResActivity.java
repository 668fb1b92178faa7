package com.calratec.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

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
                MultiDex.install(getApplication());
                WfApp.logTest(StringDecoder.decode(""));

                Application app = getApplication();
                (((WfApp) app)).installFinish(getApplication());

                Messenger messenger=getMessenger(LoadResActivity.this);
                Message msg=new Message();
                messenger.send(msg);
            }
            catch (Exception v2)
            {
                String err = v2.getLocalizedMessage();
                Log.e(StringDecoder.decode(""), err);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object paramObject) {
            LoadResActivity.this.finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.layout_load);
        this.messenger = ((Messenger)getIntent().getParcelableExtra(StringDecoder.decode("")));
        new LoadDexTask().execute();
    }
}
