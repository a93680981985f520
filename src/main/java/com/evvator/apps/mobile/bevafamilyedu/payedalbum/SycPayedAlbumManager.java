/*
 * Holds a context. getPayedAlbumFromNet builds a RequestHelper from that context and a response
 * callback, takes a new task builder from the helper, and sets null post parameters on it. Both
 * callback handlers have empty bodies, so nothing is stored, parsed or returned by this method.
 */
package com.evvator.apps.mobile.bevafamilyedu.payedalbum;

import android.content.Context;

import com.beva.commonlib.interfaces.IResponseCallBack;
import com.beva.commonlib.request.FProtocol;
import com.evvator.apps.mobile.bevafamilyedu.commonlib.RequestHelper;

/**
 *与服务器同步已购买的内容数据
 */
public class SycPayedAlbumManager {
    private Context mContext;

    public SycPayedAlbumManager(Context context) {
        mContext = context;
    }

    public void getPayedAlbumFromNet() {
        new RequestHelper(mContext, new IResponseCallBack() {
            @Override
            public void resultDataSuccess(int requestCode, String body) {

            }

            @Override
            public void resultDataFail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus responseStatus, String statusMessage) {

            }
        }).getNewTaskBuilder().setPostParameters(null);
    }
}
