/*
 * Wraps a video list under data.items; data or items can be null, so check errorCode and both
 * before iterating.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.util.List;

/**
 * Server answer: errorCode 0 means success.
 */
public class VideoInfoBean {

    private int errorCode;
    private Data data;

    public int getErrorCode() {
        return errorCode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<VideoBean> items;

        public List<VideoBean> getItems() {
            return items;
        }
    }
}
