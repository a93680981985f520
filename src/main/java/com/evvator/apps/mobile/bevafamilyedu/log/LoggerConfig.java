/*
 * Keeps one process-wide stage, which is RELEASE until setConfig runs. setConfig stores the new
 * value; for BATE it passes a new PrintToFileLogger to Logger.addLogger, and for any other value
 * it passes a new instance to Logger.removeLogger.
 */
package com.evvator.apps.mobile.bevafamilyedu.log;

public class LoggerConfig {

    public static final int DEBUG = 1;
    public static final int BATE = 2;
    public static final int RELEASE = 3;

    private static int stage = RELEASE;

    public static void setConfig(int config) {
        stage = config;
        if(stage == BATE) {
            Logger.addLogger(new PrintToFileLogger());
        } else {
            Logger.removeLogger(new PrintToFileLogger());
        }
    }

    public static int getConfig(){
        return stage;
    }
}
