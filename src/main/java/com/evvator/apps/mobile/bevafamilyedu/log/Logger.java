/*
 * Static log front end: each call writes to logcat unless LoggerConfig.getConfig() returns
 * RELEASE, then passes the same line to every registered ILogger. A logger is opened when added
 * and closed when removed.
 */
package com.evvator.apps.mobile.bevafamilyedu.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App log: writes to logcat unless the stage is RELEASE, and hands every line to the added
 * loggers.
 */
public class Logger {

    /**
     * Copy-on-write, so lines can be logged from any thread while loggers are being added or
     * removed.
     */
    private static final List<ILogger> LOGGERS = new CopyOnWriteArrayList<ILogger>();

    public static void addLogger(ILogger logger) {
        // Adding the same logger twice is ignored, so it is opened only once.
        if (!LOGGERS.contains(logger)) {
            logger.open();
            LOGGERS.add(logger);
        }
    }

    public static void removeLogger(ILogger logger) {
        if (LOGGERS.remove(logger)) {
            logger.close();
        }
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    private static void println(int priority, String tag, String msg) {
        if (LoggerConfig.getConfig() != LoggerConfig.RELEASE) {
            Log.println(priority, tag, String.valueOf(msg));
        }
        for (ILogger logger : LOGGERS) {
            logger.println(priority, tag, msg);
        }
    }
}
