/*
 * Wraps the home category list; data may be null, and HomeTabAdapter treats a null list as empty.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.util.List;

/**
 * Server answer: errorCode 0 means success.
 */
public class HomeItemInfoBean {

    private int errorCode;
    private List<HomeItemBean> data;

    public int getErrorCode() {
        return errorCode;
    }

    public List<HomeItemBean> getData() {
        return data;
    }
}
