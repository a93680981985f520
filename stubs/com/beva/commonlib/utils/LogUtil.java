/*
 * Stand-in for the common library's log helper: hands on to android.util.Log.
 */
package com.beva.commonlib.utils;

import android.util.Log;

public class LogUtil {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
