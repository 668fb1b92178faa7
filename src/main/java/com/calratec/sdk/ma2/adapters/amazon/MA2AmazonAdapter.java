/*
 * Base for Amazon bid adapters that keeps the last bid response object and its price-point string.
 * Subclasses fill them from their load callbacks with parsePricePoints and setKeyWordPrice, and
 * read them back through the getters. Init and load are declared not to need the main thread, no
 * creative ID is reported, and getADT builds a parameter string from this adapter's ID and ad
 * network.
 */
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
    /**
     * Price string from the first ad of the last parsed response; it stays null until a parse or
     * set succeeds.
     */
    @Nullable
    public String keyWordPrice;
    /**
     * Last bid response held as a plain Object; subclasses assign it on load and resetKeyWord
     * clears it.
     */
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
        AdRequestParams params = new AdRequestParams();
        params.values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.values.put(StringDecoder.decode(""), getID());
        params.values.put(StringDecoder.decode(""), getAdNetwork());
        params.values.put(StringDecoder.decode(""), getID());
        return params.build();
    }

    @Override
    @Nullable
    public String getCreativeID() {
        return null;
    }

    @NonNull
    public final String getKeyWordPrice() {
        String price = this.keyWordPrice;
        // Never returns null, so callers get an empty string before any price is known.
        return price != null ? price : "";
    }

    @Nullable
    public final Object getKeyWord() {
        return this.keyWord;
    }

    public final void parsePricePoints(DTBAdResponse dtbAdResponse) {
        if (dtbAdResponse != null) {
            // Any exception, such as get(0) on a response with no ads, is swallowed and leaves the
            // previous price in place.
            try {
                this.keyWordPrice = dtbAdResponse.getPricePoints(dtbAdResponse.getDTBAds().get(0));
            } catch (Exception e) {
            }
        }
    }

    public final void resetKeyWord() {
        this.keyWord = null;
    }

    public final void setKeyWordPrice(String price) {
        // A null argument is ignored and the current price kept; subclasses pass a static cached
        // price that becomes null after an empty response.
        if (price != null) {
            this.keyWordPrice = price;
        }
    }
}
