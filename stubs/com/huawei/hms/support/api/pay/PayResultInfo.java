// Stand-in for the pay SDK's payment outcome read from a result intent; not the real SDK.
package com.huawei.hms.support.api.pay;

/**
 * Immutable payment outcome built by HuaweiPayApi from intent extras; the return code is -1 when
 * that extra is absent.
 */
public class PayResultInfo {

    private final int returnCode;
    private final String userName;
    private final String orderID;
    private final String amount;
    private final String errMsg;
    private final String time;
    private final String requestId;
    private final String sign;

    PayResultInfo(int returnCode, String userName, String orderID, String amount, String errMsg,
                  String time, String requestId, String sign) {
        this.returnCode = returnCode;
        this.userName = userName;
        this.orderID = orderID;
        this.amount = amount;
        this.errMsg = errMsg;
        this.time = time;
        this.requestId = requestId;
        this.sign = sign;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getTime() {
        return time;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
