package com.evvator.apps.mobile.bevafamilyedu.bean;

/**
 * Server answer: errorCode 0 means success.
 */
public class OrderInfoBean {

    private int errorCode;
    private String message;
    private OrderBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public OrderBean getData() {
        return data;
    }
}
