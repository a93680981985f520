package com.evvator.apps.mobile.bevafamilyedu.constant;

import com.evvator.apps.mobile.bevafamilyedu.bean.UserInfoBean;

/**
 * Process-wide settings and state.
 */
public class Constant {

    /**
     * True: this build takes payments, so paid albums are gated by purchase.
     */
    public static boolean FLAG = true;

    /**
     * Device code sent with every request; empty until HomeActivity sets it.
     */
    public static String DEVCODE = "";

    /**
     * Whether the user allowed the app to use mobile data in this process.
     */
    public static boolean IS_ALLOW_MOBILE_NET = false;

    /**
     * The signed-in user, or null.
     */
    public static UserInfoBean mUserInstance = null;
}
