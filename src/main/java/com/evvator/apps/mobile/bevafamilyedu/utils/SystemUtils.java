/*
 * Small static helpers for device and build facts: the current Unix time in whole seconds as text,
 * the screen width from the application's display metrics, the build flavor as the channel, and a
 * simulated back key press.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.app.Instrumentation;
import android.content.Context;
import android.view.KeyEvent;

import com.evvator.apps.mobile.bevafamilyedu.BuildConfig;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;

public class SystemUtils {

    public static String getSystemTimeSeconds() {
        // Integer division truncates, so 12345999 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static int getScreenWidth() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static String getSelfChannel(Context context) {
        return BuildConfig.FLAVOR;
    }

    /**
     * Sends a back key press the way the system takes one; it must not run on the main thread.
     */
    public static void sendBackEvent() {
        // sendKeyDownUpSync waits until the event has been handled, so the key is sent from a new
        // thread, and any failure is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
