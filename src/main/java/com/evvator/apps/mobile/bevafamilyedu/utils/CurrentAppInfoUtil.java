/*
 * Reads this app's version data and checks whether another package is installed, all through
 * PackageManager, turning a missing package into 0, an empty string or false.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CurrentAppInfoUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVerionName(Context context) {
        try {
            // versionName can itself be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether the package is installed.
     */
    public static boolean checkApp(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic data; on newer Android versions, package visibility
            // rules can also make an installed package look missing here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
