package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.util.List;

/**
 * Server answer: errorCode 0 means success.
 */
public class HomeItemInfoBean {

    private int errorCode;
    private String message;
    private List<HomeItemBean> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeItemBean> getData() {
        return data;
    }
}
