/*
 * Stand-in for the common request library's callback: a request ends in exactly one of these,
 * on the main thread.
 */
package com.beva.commonlib.interfaces;

import com.beva.commonlib.request.FProtocol;

public interface IResponseCallBack {

    void resultDataSuccess(int requestCode, String body);

    void resultDataFail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus responseStatus, String statusMessage);
}
