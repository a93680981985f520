// Stand-in for the app's analytics wrapper library: logs with android.util.Log while IS_ALLOW_ANALY is true, else drops; not the real library.
package com.evvator.apps.mobile.umenglib;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    private static final String CHANNEL = "BEVA";

    public static boolean IS_ALLOW_ANALY = false;

    private AnalyticsManager() {
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        log("onEvent " + eventId + " " + params);
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static String getChannel() {
        return CHANNEL;
    }

    private static void log(String message) {
        if (IS_ALLOW_ANALY) {
            Log.i(TAG, message);
        }
    }
}
