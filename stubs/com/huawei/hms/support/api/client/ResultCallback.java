// Stand-in for the account/pay SDK's result callback; not the real SDK.
package com.huawei.hms.support.api.client;

public interface ResultCallback<T> {
    void onResult(T result);
}
