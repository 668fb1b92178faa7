/*
 * A banner container backed by a BannerRotator pool. hasReadyAdapter scans the pool's slots in a
 * circle, starting just after the one currently shown and ending with that shown slot, and returns
 * true at the first slot whose isReadyToShow reports true. setListener and setRevenueListener only
 * forward their arguments into the pool.
 */
package com.calratec.sdk.ma2;

import android.app.Activity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.BannerCallback;

import app.ads.BannerRotator;

import mediation.AdListener2;

final public class MA2BannerViewKeepOne extends RelativeLayout
{
    @NonNull
    public final BannerRotator adapterPool;

    public MA2BannerViewKeepOne(@NonNull String adUnitId, @NonNull Activity activity)
    {
        super(activity.getApplicationContext());
        // The view itself is built with the application context, while the pool receives the
        // activity and this view.
        this.adapterPool = new BannerRotator(adUnitId, activity, this);
    }

    public final boolean hasReadyAdapter()
    {
        if (this.adapterPool.slots.isEmpty())
            return false;
        // 获取下一个 idle adapter 的索引
        int shown = this.adapterPool.shownIndex;
        // Starts just after the shown slot and wraps around. For example, with 3 slots and
        // shownIndex 2 the scan starts at 0, and with shownIndex -1 it also starts at 0.
        if ((-1 == shown) || ((++shown) >= this.adapterPool.slots.size()))
            shown = 0;

        // 获取当前 showing 的索引
        int checkNum = this.adapterPool.shownIndex;
        if (-1 == checkNum)
            checkNum = 0;

        // Start and stop coincide when there is a single slot or when shownIndex is -1. The start
        // slot is then checked before stepping, because otherwise the loop below would not run at
        // all.
        if(shown == checkNum)
        {
            boolean hasReadyAdapter = this.adapterPool.slots.get(shown).isReadyToShow();
            if(hasReadyAdapter)
                return true;

            shown++;
            if (shown >= this.adapterPool.slots.size())
                shown = 0;
        }

        boolean hasReadyAdapter = false;
        // Visits slots up to, but not including, checkNum. For example, with 3 slots and
        // shownIndex 1 it checks 2, then 0, and stops at 1.
        while (shown != checkNum)
        {
            hasReadyAdapter = this.adapterPool.slots.get(shown).isReadyToShow();
            if(hasReadyAdapter)
                return true;

            shown++;
            if (shown >= this.adapterPool.slots.size())
                shown = 0;
        }
        // The loop stops at checkNum, so the shown slot is checked last here.
        if(!hasReadyAdapter)
        {
            hasReadyAdapter = this.adapterPool.slots.get(shown).isReadyToShow();
            if(hasReadyAdapter)
                return true;
        }
        return false;
    }

    public void setListener(@Nullable AdListener2 listener)
    {
        this.adapterPool.listener = listener;
    }

    public void setRevenueListener(@Nullable BannerCallback callback)
    {
        this.adapterPool.callback = callback;
    }
}
