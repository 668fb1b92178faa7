package callback;

import json.AdRequestParams;

/** Answer to a metadata read: whether it worked, and the metadata (null when it did not). */
public interface ConfigListener {
    void onConfigReceived(boolean isOk, AdRequestParams params);
}
