/*
 * The abstract base for ad-network adapters. Each instance holds its MA2AdapterInfo parsed from
 * request JSON, a weak reference to the activity and its host listener. The static statusMap
 * records one SDK_INIT_STATUS per network name for all adapters: checkAndInitSDK sets it to
 * pending, and the init callback sets it to success or failure. initTimeOut turns a still-pending
 * init into a failure. loadAdWithAdapter stamps the start time and then calls the subclass's
 * doLoad.
 */
package com.calratec.sdk.ma2.adapters;

import json.AdRequestParams;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.ads.InitCallback;
import app.ads.AdapterListener;

import strings.StringDecoder;

public abstract class MA2BaseAdapter
{
    /**
     * Static and keyed by network name, so every adapter for the same network shares one init
     * status.
     */
    public static HashMap statusMap=new HashMap();

    public static final int SDK_INIT_STATUS_NULL 			= 1;
    public static final int SDK_INIT_STATUS_INIT_SUCCESS 	= 2;
    public static final int SDK_INIT_STATUS_INIT_FAILED 	    = 3;
    public static final int SDK_INIT_STATUS_INIT_ING			= 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SDK_INIT_STATUS{}

    public static class MA2AdapterInfo{
        @Nullable
        public String 		id;
        @Nullable
        public String 		adnetwork;
        @Nullable
        public HashMap info;
        @Nullable
        public Integer      priority;
        @Nullable
        public Integer      priority2;

        @NonNull
        public static MA2AdapterInfo CreateFromJsonObject (@NonNull AdRequestParams json){
            try {
                Gson gson = new GsonBuilder().create();
                MA2AdapterInfo ret = gson.fromJson(json.toString(), MA2AdapterInfo.class);
                if (null != ret){
                    return ret;
                }
            }
            catch (Exception e){

            }
            return new MA2AdapterInfo();
        }
    }

    public final  void initTimeOut(){
        if (null!=adapterInfo.adnetwork){
            // Expects checkAndInitSDK to have stored an entry for this network first, because the
            // value is unboxed directly.
            int initStatus = (int)statusMap.get(adapterInfo.adnetwork);
            // Only a pending init is marked failed; a finished success or failure stays unchanged.
            if (SDK_INIT_STATUS_INIT_ING == initStatus){
                statusMap.put(adapterInfo.adnetwork,SDK_INIT_STATUS_INIT_FAILED);
            }
        }
    }

    public final void checkAndInitSDK(){
        if (null!=adapterInfo.adnetwork){
            Integer initStatus = (Integer)statusMap.get(adapterInfo.adnetwork);
            // Any recorded status other than NULL, including a failure, returns early, so a
            // network is not initialised again while its entry holds one of those values.
            if (null != initStatus && SDK_INIT_STATUS_NULL != initStatus){
                return;
            }
            // Set to pending before initSDK runs, so any later call for the same network sees
            // INIT_ING and returns.
            statusMap.put(adapterInfo.adnetwork,SDK_INIT_STATUS_INIT_ING);
            initSDK(new InitCallback() {
                @Override
                public void onInitResult(Boolean isSuccess) {
                    if (isSuccess){
                        statusMap.put(adapterInfo.adnetwork,SDK_INIT_STATUS_INIT_SUCCESS);
                    }else{
                        statusMap.put(adapterInfo.adnetwork,SDK_INIT_STATUS_INIT_FAILED);
                    }
                }
            });
        }
    }

    /** A network SDK's init result. */
    public interface LoadCallback {
        void onResult(boolean isSuccess);
    }

    public void initSDK(@NonNull InitCallback callback) {
        initSDKWithCallback(callback);
    }

    /** Initialises the adapter's network SDK and reports the result. */
    public abstract void initSDKWithCallback(@NonNull LoadCallback loadCallback);

    /**
     * -1 means no size has been given yet through setAdSize.
     */
    public float adWidth = -1F;
    public float adHeight = -1F;

    public static final int MJ_ADS_STATUS_IDLE = 0;
    public static final int MJ_ADS_STATUS_LOADING = 1;
    public static final int MJ_ADS_STATUS_LOAD_SUCCESS = 2;
    public static final int MJ_ADS_STATUS_LOAD_FAILED = 3;
    public static final int MJ_ADS_STATUS_LOAD_PLAYING = 4;
    public static final int MJ_ADS_STATUS_LOAD_EXPIRED = 5;
    public static final int MJ_ADS_STATUS_ERROR = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MJ_ADS_STATUS{}

    /**
     * Both sentinels are negative; the default is -2 and waiting is -1.
     */
    public static final int MJ_POST_PRIORITY_STATUS_DEFAULT = -2;
    public static final int MJ_POST_PRIORITY_STATUS_WAITING = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MJ_POST_PRIORITY_STATUS{}

    @NonNull
    public final WeakReference<Activity> activityRef;
    @NonNull
    public final MA2AdapterInfo adapterInfo;
    @NonNull
    public final AdapterListener adapterHost;
    public short loadIndex = 0;
    public boolean loadEnd = false;
    public long loadStartTime = 0;
    @Nullable
    public String adapterUUID;

    public boolean isOpenTestMode = false;

    public MA2BaseAdapter(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterHost) {
        this.activityRef = new WeakReference(activity);
        this.adapterInfo = adapterInfo;
        this.adapterHost = adapterHost;
    }

    final public void setAdapterUUID(@Nullable String uuid) {
        this.adapterUUID = uuid;
    }

    final public void setAdSize(float width, float height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    /**
     * Defaults to true; subclasses can override it.
     */
    public boolean isNeedMainThreadLoad(){
        return true;
    }

    public boolean isNeedMainThreadInit(){
        return true;
    }

    @Nullable
    public String getADT() {
        AdRequestParams params = new AdRequestParams();
        // Puts a fixed decoded value, the adapter id under two keys and the network name into the
        // params, then serialises them.
        params.values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.values.put(StringDecoder.decode(""), this.getID());
        params.values.put(StringDecoder.decode(""), this.getAdNetwork());
        params.values.put(StringDecoder.decode(""), this.getID());
        return params.toJsonString();
    }

    final public void loadAdWithAdapter() {
        // The time is stamped before doLoad so that getLoadLatencyMs measures from the start of
        // the load.
        this.loadStartTime = System.currentTimeMillis();
        this.doLoad();
    }

    public abstract void doLoad();

    /**
     * The base defaults report not ready, and show, onDestroy and the banner methods do nothing.
     */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void onDestroy() {
    }

    @Nullable
    public View getBannerView(){
        return null;
    }

    public void destroyBannerView(){
    }

    public final short getLoadIndex() {
        return this.loadIndex;
    }

    final public void setLoadIndex(short loadIndex) {
        this.loadIndex = loadIndex;
    }

    final public boolean getLoadEnd() {
        return this.loadEnd;
    }

    final public void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
    }

    final public long getLoadLatencyMs() {
        // Returns 0 until a load has started. For example, a load started at 1000 ms and read at
        // 1250 ms gives 250.
        return this.loadStartTime > 0L ? System.currentTimeMillis() - this.loadStartTime : 0L;
    }

    final public int getInitStatus() {
        // Returns NULL when the network name is missing or when no status has been recorded for
        // it.
        if (null!=adapterInfo.adnetwork){
            Object ret = statusMap.get(this.adapterInfo.adnetwork);
            if (null!=ret){
                return (int)ret;
            }
        }
        return SDK_INIT_STATUS_NULL;
    }

    public int status = MJ_ADS_STATUS_IDLE;

    public int postPriority = MJ_POST_PRIORITY_STATUS_DEFAULT;

    public final int getPostPriority() {
        return this.postPriority;
    }

    public int getPriority() {
        // A missing priority counts as 0.
        return null == this.adapterInfo.priority ? 0 : this.adapterInfo.priority;
    }

    final public int getPriority2() {
        return null == this.adapterInfo.priority2 ? 0 : this.adapterInfo.priority2;
    }

    @Nullable
    abstract public String getCreativeID();

    @Nullable
    public String getAdNetwork() {
        return this.adapterInfo.adnetwork;
    }

    @Nullable
    final public String getID() {
        return this.adapterInfo.id;
    }
}
