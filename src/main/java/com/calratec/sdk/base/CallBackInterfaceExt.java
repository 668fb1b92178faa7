package com.calratec.sdk.base;

/** An app-side listener of ad impressions: the impression's country, unit, format, placement and eCPM as JSON. */
public interface CallBackInterfaceExt {
    void onAdShown(String json);
}
