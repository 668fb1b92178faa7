package app.ads;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

/** A network SDK's init result, as MA2BaseAdapter.checkAndInitSDK takes it. */
public interface InitCallback extends MA2BaseAdapter.LoadCallback {
    void onInitResult(Boolean isSuccess);

    @Override
    default void onResult(boolean isSuccess) {
        onInitResult(isSuccess);
    }
}
