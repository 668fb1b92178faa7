package com.calratec.sdk.base;

/** What the SDK layer reports to a JS game: each call names the JS function that receives it. */
public interface CallBackInterfaceForJS {
    void onShowAd(String call);
    void onHideAd(String call);
    void onClickAd(String call);
    void onShowBanner(String call);
    void onClickBanner(String call);
    void onFailedBanner(String call);
    void onFinishRewardVideo(String call, String adimpress);
    void onNotFinishRewardVideo(String call, String adimpress);
    void onShowGDPRDialog(String call, String payload);
}
