// Stand-in for the pay SDK's pay call result; not the real SDK.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;

public class PayResult {

    private final Status status;

    PayResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
