package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/** Hands the paid value of an AdMob rewarded video to its adapter as the post priority. */
public final class RewardVideoPaidEventListener implements OnPaidEventListener {
    public final MA2AdmobAdapterRewardVideo owner;

    public RewardVideoPaidEventListener(MA2AdmobAdapterRewardVideo adapter) {
        owner = adapter;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        MA2AdmobAdapterRewardVideo.setPaidValue(owner, (int) adValue.getValueMicros());
    }
}
