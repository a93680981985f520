// Stand-in for the account SDK's signed-in account data; not the real SDK.
package com.huawei.hms.support.api.hwid;

/**
 * Holds one account's fields, fixed at construction; they come from the fixed local account in
 * HuaweiIdApi.signIn or from intent extras.
 */
public class SignInHuaweiId {

    private final String openId;
    private final String accessToken;
    private final String displayName;
    private final int gender;
    private final String uid;
    private final String photoUrl;
    private final int status;

    SignInHuaweiId(String openId, String accessToken, String displayName, int gender,
                   String uid, String photoUrl, int status) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
        this.gender = gender;
        this.uid = uid;
        this.photoUrl = photoUrl;
        this.status = status;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getGender() {
        return gender;
    }

    public String getUid() {
        return uid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getStatus() {
        return status;
    }
}
