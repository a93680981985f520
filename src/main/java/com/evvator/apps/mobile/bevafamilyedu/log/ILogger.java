/*
 * Declares a logging contract: open and close, five methods that take a tag and a message, and a
 * println that also takes an integer priority.
 */
package com.evvator.apps.mobile.bevafamilyedu.log;

public interface ILogger {
    abstract void open();
    abstract void close();
    abstract void i(String tag, String msg);
    abstract void e(String tag, String msg);
    abstract void d(String tag, String msg);
    abstract void v(String tag, String msg);
    abstract void w(String tag, String msg);
    abstract void println(int priority, String tag, String msg);
}
