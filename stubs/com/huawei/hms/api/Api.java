// Stand-in for the account/pay SDK's API marker passed to HuaweiApiClient.Builder.addApi; not the real SDK.
package com.huawei.hms.api;

public final class Api {

    /** Marker for options handed to addApi together with an Api. */
    public interface Options {
    }
}
