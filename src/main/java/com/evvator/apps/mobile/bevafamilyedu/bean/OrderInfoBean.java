/*
 * Wraps one order; data can be null, so check errorCode and data before use.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

/**
 * Server answer: errorCode 0 means success.
 */
public class OrderInfoBean {

    private int errorCode;
    private OrderBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public OrderBean getData() {
        return data;
    }
}
