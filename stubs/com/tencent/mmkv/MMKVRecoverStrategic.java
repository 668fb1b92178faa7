package com.tencent.mmkv;

/** Stand-in for MMKV's answer to a damaged file. */
public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
