/*
 * Binds one callback to every builder it hands out, so each task it makes reports there.
 */
package com.evvator.apps.mobile.bevafamilyedu.commonlib;

import android.content.Context;

import com.beva.commonlib.interfaces.IResponseCallBack;

/**
 * Hands out task builders that report to one callback.
 */
public class RequestHelper {

    private Context mContext;
    private IResponseCallBack mCallBack;

    public RequestHelper(Context context, IResponseCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * A fresh builder on each call, so settings never carry over between requests.
     */
    public ExecutorTaskBuilder getNewTaskBuilder() {
        return new ExecutorTaskBuilder(mContext).setCallBack(mCallBack);
    }
}
