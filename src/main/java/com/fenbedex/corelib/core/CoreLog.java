package com.fenbedex.corelib.core;

/**
 * Another name for Logger.
 */
public final class CoreLog {

    private CoreLog() {
    }

    public static void log(String msg) {
        Logger.log(msg);
    }

    public static void logWithTag(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
