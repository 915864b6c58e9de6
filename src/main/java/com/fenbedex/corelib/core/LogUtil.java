package com.fenbedex.corelib.core;

/**
 * Another name for Logger.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String msg) {
        Logger.debug(msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String msg) {
        Logger.info(msg);
    }
}
