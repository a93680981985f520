/*
 * Holds one user's account data as mutable fields, each with a getter and a setter that store
 * values exactly as given.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.io.Serializable;

/**
 * Serializable, so the whole user can travel in a Bundle; Constant.mUserInstance holds the
 * process's current one.
 */
public class UserInfoBean implements Serializable {

    private String openId;
    private String accessToken;
    private String displayName;
    /**
     * gender and status are ints with no range checks here, and an unset value reads as 0.
     */
    private int gender;
    private String uid;
    private String photoUrl;
    private int status;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
