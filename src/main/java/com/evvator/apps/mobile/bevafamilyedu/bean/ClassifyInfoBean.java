package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.util.List;

/**
 * Server answer: errorCode 0 means success.
 */
public class ClassifyInfoBean {

    private int errorCode;
    private String message;
    private Data data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<AlbumBean> albums;

        public List<AlbumBean> getAlbums() {
            return albums;
        }
    }
}
