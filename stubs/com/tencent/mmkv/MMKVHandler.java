// Stand-in for Tencent MMKV's handler: what MMKV asks the app when a store file is damaged, and where it sends its log.
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);

    boolean wantLogRedirecting();
}
