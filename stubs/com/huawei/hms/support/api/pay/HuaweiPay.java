// Stand-in for the pay SDK's entry point: every payment comes back as "user cancelled" (30000), never a signed success; not the real SDK.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

/**
 * Fakes the pay flow with no pay screen: pay() puts its outcome in the status's resolution intent,
 * and getPayResultInfoFromIntent() reads it back under the same extra keys.
 */
public final class HuaweiPay {

    public static final Api PAY_API = new Api();

    private static final String ACTION_RESOLVE = "com.huawei.hms.pay.RESOLVE";
    private static final int RETURN_CODE_CANCEL = 30000;
    private static final int RETURN_CODE_UNKNOWN = -1;

    private static final String EXTRA_RETURN_CODE = "returnCode";
    private static final String EXTRA_USER_NAME = "userName";
    private static final String EXTRA_ORDER_ID = "orderID";
    private static final String EXTRA_AMOUNT = "amount";
    private static final String EXTRA_ERR_MSG = "errMsg";
    private static final String EXTRA_TIME = "time";
    private static final String EXTRA_REQUEST_ID = "requestId";
    private static final String EXTRA_SIGN = "sign";

    private HuaweiPay() {
    }

    public static final class HuaweiPayApi {

        private HuaweiPayApi() {
        }

        /**
         * Status code 0 whose resolution intent (no component) carries the outcome "user cancelled".
         * The pay screen is not rebuilt: hand that intent back as the activity result data.
         */
        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req) {
            Intent outcome = new Intent(ACTION_RESOLVE);
            // pay() never sets user name, order id, time or sign, so these read back as null.
            outcome.putExtra(EXTRA_RETURN_CODE, RETURN_CODE_CANCEL);
            outcome.putExtra(EXTRA_ERR_MSG, "user cancelled");
            if (req != null) {
                outcome.putExtra(EXTRA_REQUEST_ID, req.requestId);
                outcome.putExtra(EXTRA_AMOUNT, req.amount);
            }
            return new PendingResult<>(new PayResult(new Status(0, outcome)));
        }

        public static PayResultInfo getPayResultInfoFromIntent(Intent intent) {
            if (intent == null) {
                return null;
            }
            return new PayResultInfo(
                    intent.getIntExtra(EXTRA_RETURN_CODE, RETURN_CODE_UNKNOWN),
                    intent.getStringExtra(EXTRA_USER_NAME),
                    intent.getStringExtra(EXTRA_ORDER_ID),
                    intent.getStringExtra(EXTRA_AMOUNT),
                    intent.getStringExtra(EXTRA_ERR_MSG),
                    intent.getStringExtra(EXTRA_TIME),
                    intent.getStringExtra(EXTRA_REQUEST_ID),
                    intent.getStringExtra(EXTRA_SIGN));
        }
    }
}
