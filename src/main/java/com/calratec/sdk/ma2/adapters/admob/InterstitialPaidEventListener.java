package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/** Hands the paid value of an AdMob interstitial to its adapter as the post priority. */
public final class InterstitialPaidEventListener implements OnPaidEventListener {
    public final MA2AdmobAdapterInterstitial owner;

    public InterstitialPaidEventListener(MA2AdmobAdapterInterstitial adapter) {
        owner = adapter;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        MA2AdmobAdapterInterstitial.setPaidValue(owner, (int) adValue.getValueMicros());
    }
}
