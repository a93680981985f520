/*
 * Stores user, login and playback settings as single keys in the private "bevaedu"
 * SharedPreferences file, opened through the application context on every call. Each setter
 * commits synchronously, so the value is on disk before it returns, and each getter has a fixed
 * default. logout() ties the stored state to the rest of the app: it clears the in-memory user,
 * deletes stored paid albums and turns auto-login off.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;

public class SharedPreferencesUtils {
    /**
     * This field is public and not final, so code that reassigns it sends all later reads and
     * writes to another file.
     */
    public static String SP = "bevaedu";

    private static SharedPreferences.Editor getEdit() {
        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
        return sp.edit();
    }

    private static SharedPreferences getSharedPreferences() {
        return BaseApplication.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    public static void setPlayMode(boolean lopping) {
        getEdit().putBoolean("is_single_looping", lopping).commit();
    }

    /**
     * true means single-track looping; the default is false.
     */
    public static boolean getPlayMode() {
        return getSharedPreferences().getBoolean("is_single_looping", false);
    }


    public static void setNetValid(boolean isvalid) {
        getEdit().putBoolean("valid", isvalid).commit();
    }

    public static boolean getNetValid() {
        return getSharedPreferences().getBoolean("valid", false);
    }

    public static void setUserId(String uid){
        getEdit().putString("hua_wei_user_id",uid).commit();
    }

    public static String getUserId() {
        // String getters return "" when the key is absent, never null.
        return getSharedPreferences().getString("hua_wei_user_id","");
    }

    public static void setUserPhotoUrl(String url) {
        getEdit().putString("hua_wei_user_photo",url).commit();
    }

    public static String getUserPhotoUrl() {
        return getSharedPreferences().getString("hua_wei_user_photo","");
    }

    public static void setHuaweiAccessToken(String token) {
        getEdit().putString("huawei_access_token",token).commit();
    }

    public static String getHuaweiAccessToken(){
        return getSharedPreferences().getString("huawei_access_token","");
    }

    /**
     * 用户昵称
     */
    public static void setUserDisplayName(String displayName) {
        getEdit().putString("huawei_user_display_name",displayName).commit();
    }

    public static String getUserDisplayName() {
        return getSharedPreferences().getString("huawei_user_display_name","");
    }

    public static void setUserGender(String userGender) {
        getEdit().putString("huawei_user_gender",userGender).commit();
    }

    public static String getUserGender() {
        return getSharedPreferences().getString("huawei_user_gender", "");
    }

    public static void logout() {
        // Only the auto-login flag is reset; the stored user ID, token and profile keys remain in
        // preferences.
        Constant.mUserInstance = null;
        PayedAlbumDbManager.getInstants(BaseApplication.getContext()).deleteAllPayedAlbum();
        cancelAutoLogin();
    }

    public static void neverShowStatePage(boolean b) {
        getEdit().putBoolean("never_show_state_page",b).commit();
    }

    /**
     * Inverts the stored flag, so the page shows until neverShowStatePage(true) is called.
     */
    public static boolean showStatePage() {
        boolean neverShow = getSharedPreferences().getBoolean("never_show_state_page",false);
        return !neverShow;
    }

    public static void firstLoginSuc() {
        getEdit().putBoolean("first_login_success",true).commit();
    }

    public static void cancelAutoLogin() {
        getEdit().putBoolean("first_login_success",false).commit();
    }

    /**
     * This flag serves as the auto-login switch: firstLoginSuc sets it, and cancelAutoLogin and
     * logout clear it.
     */
    public static boolean isFirstLoginSuc() {
        return getSharedPreferences().getBoolean("first_login_success", false);
    }
}
