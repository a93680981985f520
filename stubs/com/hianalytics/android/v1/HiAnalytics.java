// Stand-in for the device maker's analytics SDK: only logs with android.util.Log; not the real SDK.
package com.hianalytics.android.v1;

import android.content.Context;
import android.util.Log;

public final class HiAnalytics {

    private static final String TAG = "HiAnalytics";

    private HiAnalytics() {
    }

    public static void onEvent(Context context, String key, String value) {
        Log.i(TAG, "onEvent " + key + " " + value);
    }

    public static void onReport(Context context) {
        Log.i(TAG, "onReport");
    }
}
