package com.calratec.sdk.ma2.adapters.amazon;

import json.AdRequestParams;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.device.ads.DTBAdResponse;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import app.ads.AdapterListener;

import strings.StringDecoder;

public abstract class MA2AmazonAdapter extends MA2BaseAdapter {
    @Nullable
    public String keyWordPrice;
    @Nullable
    public Object keyWord = null;

    public MA2AmazonAdapter(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterListener) {
        super(activity, adapterInfo, adapterListener);
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false;
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return false;
    }

    @Override
    @Nullable
    public String getADT() {
        AdRequestParams alOpt = new AdRequestParams();
        alOpt.values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        alOpt.values.put(StringDecoder.decode(""), getID());
        alOpt.values.put(StringDecoder.decode(""), getAdNetwork());
        alOpt.values.put(StringDecoder.decode(""), getID());
        return alOpt.build();
    }

    @Override
    @Nullable
    public String getCreativeID() {
        return null;
    }

    @NonNull
    public final String getKeyWordPrice() {
        String str = this.keyWordPrice;
        return str != null ? str : "";
    }

    @Nullable
    public final Object getKeyWord() {
        return this.keyWord;
    }

    public final void parsePricePoints(DTBAdResponse dtbAdResponse) {
        if (dtbAdResponse != null) {
            try {
                this.keyWordPrice = dtbAdResponse.getPricePoints(dtbAdResponse.getDTBAds().get(0));
            } catch (Exception e) {
            }
        }
    }

    public final void resetKeyWord() {
        this.keyWord = null;
    }

    public final void setKeyWordPrice(String str) {
        if (str != null) {
            this.keyWordPrice = str;
        }
    }
}
