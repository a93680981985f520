package com.evvator.apps.mobile.bevafamilyedu.commonlib;

import android.support.v4.app.FragmentActivity;

import com.beva.commonlib.interfaces.IResponseCallBack;
import com.beva.commonlib.request.FProtocol;
import com.google.gson.Gson;

/**
 * Activity that sends requests: each task built here reports to success or fail on the main
 * thread, and parseData turns the answer into a bean.
 */
public class BaseTheadActivity extends FragmentActivity implements IResponseCallBack {

    public ExecutorTaskBuilder getNewTaskBuilder() {
        return new RequestHelper(this, this).getNewTaskBuilder();
    }

    @Override
    public void resultDataSuccess(int requestCode, String body) {
        success(requestCode, body);
    }

    @Override
    public void resultDataFail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus responseStatus, String statusMessage) {
        fail(requestCode, responseStatus, statusMessage);
    }

    public void success(int requestCode, String data) {
    }

    public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String error) {
    }

    /**
     * Returns null when the answer is not JSON of that shape.
     */
    public <T> T parseData(String data, Class<T> clazz) {
        try {
            return new Gson().fromJson(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
