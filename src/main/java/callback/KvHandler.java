package callback;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

/** What MMKV asks the app when a store file is damaged, and where it sends its log. */
public interface KvHandler {
    MMKVRecoverStrategic onCrcCheckFail(String mmapID);

    MMKVRecoverStrategic onFileLengthError(String mmapID);

    void onLog(MMKVLogLevel level, String file, int line, String function, String message);

    boolean wantLogRedirecting();
}
