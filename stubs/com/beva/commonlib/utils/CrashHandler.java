/*
 * Stand-in for the common library's crash handler: installs itself as the default uncaught
 * exception handler and lets the app's ExceptionHandler deal with the exception first.
 */
package com.beva.commonlib.utils;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface ExceptionHandler {
        /**
         * Returns true when the exception was handled.
         */
        boolean handleException(Throwable ex);
    }

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private ExceptionHandler mHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void initHandler(Context context, ExceptionHandler handler) {
        mHandler = handler;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if ((mHandler == null || !mHandler.handleException(ex)) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
