/*
 * Keeps a pool of MAX banner views in a single static instance and hands them out in rotation once
 * bannerCount of them have been added. A keyword is applied to the views as a local extra
 * parameter, either at once or when the pool fills.
 */
package com.calratec.sdk.ma2.adapters.max;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxAdView;

import java.util.ArrayList;

import strings.StringDecoder;

public final class MA2MaxBannerViewManager {
    public static MA2MaxBannerViewManager instance;
    static {
        instance = new MA2MaxBannerViewManager();
    }

    public MA2MaxBannerViewManager(){
        maxAdViews = new ArrayList<>();
    }

    public static MA2MaxBannerViewManager getInstance(){
        return instance;
    }

    /**
     * No view is handed out until this many have been added; the default is 2.
     */
    public short bannerCount = 2;
    public short index = 0;
    public ArrayList<MaxAdView> maxAdViews;
    @Nullable public Object keyWord;

    public void addMaxAdView(@NonNull MaxAdView maxAdView){
        maxAdViews.add(maxAdView);
        // A stored keyword is applied to every view once the pool fills, then dropped.
        if(maxAdViews.size() >= bannerCount && keyWord != null){
            for(MaxAdView mav:maxAdViews){
                mav.setLocalExtraParameter(StringDecoder.decode(""), keyWord);
            }
            keyWord = null;
        }
    }

    @Nullable
    public MaxAdView getMaxAdView(){
        if(maxAdViews.size() >= bannerCount) {
            // The index wraps to 0, e.g. with a count of 2, calls return views 0, 1, 0, 1; views
            // beyond bannerCount are never returned.
            if(index >= bannerCount){
                index = 0;
            }
            return maxAdViews.get(index++);
        }
        return null;
    }

    public void setBannerCount(short bannerCount) {
        this.bannerCount = bannerCount;
    }

    public void setKeyWord(@Nullable Object keyWord) {
        // Null is ignored and keeps any earlier keyword; otherwise the keyword is applied to the
        // current views and kept for addMaxAdView.
        if(keyWord == null) return;
        this.keyWord = keyWord;
        for(MaxAdView mav:maxAdViews){
            mav.setLocalExtraParameter(StringDecoder.decode(""), this.keyWord);
        }
    }
}
