/*
 * Wraps an update answer with a message beside the code; message and data may be null, so check
 * errorCode first.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

/**
 * Server answer: errorCode 0 means success.
 */
public class UpdateInfoBean {

    private int errorCode;
    private String message;
    private UpdateBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public UpdateBean getData() {
        return data;
    }
}
