/*
 * Writes each log line, stamped with local time and the numeric priority, to log.txt in the app's
 * files directory, after what earlier runs left there. Lines are kept only after open succeeds; if
 * the file can't be opened, or after close, they are dropped.
 */
package com.evvator.apps.mobile.bevafamilyedu.log;

import android.util.Log;

import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to log.txt in the app's files folder while open.
 */
public class PrintToFileLogger implements ILogger {

    private PrintWriter mWriter;

    @Override
    public void open() {
        try {
            // true opens the file in append mode, so it grows across sessions and nothing here
            // trims it.
            mWriter = new PrintWriter(new FileWriter(new File(BaseApplication.getContext().getFilesDir(), "log.txt"), true));
        } catch (IOException e) {
            mWriter = null;
        }
    }

    @Override
    public void close() {
        if (mWriter != null) {
            mWriter.close();
            mWriter = null;
        }
    }

    @Override
    public void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    /**
     * Synchronized so lines from different threads don't interleave, and each line is flushed at
     * once.
     */
    @Override
    public synchronized void println(int priority, String tag, String msg) {
        if (mWriter != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // The priority is written as Log's int constant, so WARN shows as 5.
            mWriter.println(time + " " + priority + " " + tag + ": " + msg);
            mWriter.flush();
        }
    }
}
