// Stand-in for the account/pay SDK's pending result: hands its ready result to the callback on the main looper; not the real SDK.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<T> {

    private final T result;

    public PendingResult(T result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
