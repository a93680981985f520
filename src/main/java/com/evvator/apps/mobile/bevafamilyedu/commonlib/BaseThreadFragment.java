/*
 * Gives fragments the same request path as activities: builders report to this fragment, and
 * answers reach success or fail only while it is added, so subclasses override those two.
 */
package com.evvator.apps.mobile.bevafamilyedu.commonlib;

import android.support.v4.app.Fragment;

import com.beva.commonlib.interfaces.IResponseCallBack;
import com.beva.commonlib.request.FProtocol;
import com.google.gson.Gson;

/**
 * Fragment counterpart of BaseTheadActivity. Answers that arrive after the fragment has left its
 * activity are dropped.
 */
public class BaseThreadFragment extends Fragment implements IResponseCallBack {

    public ExecutorTaskBuilder getNewTaskBuilder() {
        // The activity passes through RequestHelper, but ExecutorTaskBuilder's constructor does
        // not keep it, so a null activity does not fail here.
        return new RequestHelper(getActivity(), this).getNewTaskBuilder();
    }

    @Override
    public void resultDataSuccess(int requestCode, String body) {
        if (isAdded()) {
            success(requestCode, body);
        }
    }

    @Override
    public void resultDataFail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus responseStatus, String statusMessage) {
        if (isAdded()) {
            fail(requestCode, responseStatus, statusMessage);
        }
    }

    /**
     * Both success and fail run on the main thread, because the task posts its callbacks through a
     * main-looper handler.
     */
    public void success(int requestCode, String data) {
    }

    public void fail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String errorMessage) {
    }

    /**
     * Returns null for JSON it can't parse; Gson also returns null for a null or empty string.
     */
    public <T> T parseData(String data, Class<T> clazz) {
        try {
            return new Gson().fromJson(data, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
