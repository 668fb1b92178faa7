package amazon;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;
import com.calratec.sdk.utils.LogUtil;

import java.util.HashMap;

import app.ads.AdapterListener;

import strings.StringDecoder;

/**
 * An Amazon APS slot. Its bid is fetched by the waterfall's own Amazon adapter of its format, so
 * APS is registered once per process, and the bid waits here until the next MAX load of the
 * format takes it.
 */
public abstract class AmazonAd implements AdapterListener {
    public final String appKey;
    public final String slotId;
    public final Activity activity;
    public final boolean testMode;
    /** The latest bid (a DTBAdResponse), until a load takes it. */
    @Nullable
    public Object response;

    public AmazonAd(String appKey, String slotId, Activity activity, String mdt, boolean testMode) {
        this.appKey = appKey;
        this.slotId = slotId;
        this.activity = activity;
        this.testMode = testMode;
    }

    /** The line item the Amazon adapters read: the slot, and the app key under their info key. */
    @NonNull
    public final MA2BaseAdapter.MA2AdapterInfo adapterInfo() {
        MA2BaseAdapter.MA2AdapterInfo info = new MA2BaseAdapter.MA2AdapterInfo();
        info.id = slotId;
        info.adnetwork = "amazon";
        info.info = new HashMap<String, String>();
        info.info.put(StringDecoder.decode(""), appKey);
        return info;
    }

    public abstract void load();

    /** Registers APS if no adapter did yet, then asks for a bid. */
    public final void load(@NonNull MA2AmazonAdapter amazonAdapter) {
        amazonAdapter.isOpenTestMode = testMode;
        amazonAdapter.checkAndInitSDK();
        if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == amazonAdapter.getInitStatus()) {
            amazonAdapter.loadAdWithAdapter();
        } else {
            LogUtil.logError("amazon init failed:" + slotId);
        }
    }

    @Nullable
    public final Object takeResponse() {
        Object bid = response;
        response = null;
        return bid;
    }

    @Override
    public final void onLoaded(@NonNull MA2BaseAdapter loaded) {
        MA2AmazonAdapter amazonAdapter = (MA2AmazonAdapter) loaded;
        if (amazonAdapter.getKeyWord() != null) {
            response = amazonAdapter.getKeyWord();
        }
        amazonAdapter.resetKeyWord();
    }

    @Override
    public final void onLoadFailed(@NonNull MA2BaseAdapter failed, @NonNull String message) {
        LogUtil.logError("amazon bid failed:" + slotId + " " + message);
    }
}
