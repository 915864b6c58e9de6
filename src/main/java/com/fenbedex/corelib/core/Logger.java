package com.fenbedex.corelib.core;

import android.util.Log;

/**
 * Logging over android.util.Log. Debug-level messages are written only when CoreConfig.DEBUG is
 * on; info, errors and exceptions always.
 */
public final class Logger {

    private static final String TAG = "corelib";

    private Logger() {
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // The switch is read on each call, so a change takes effect at once.
        if (CoreConfig.DEBUG) {
            // String.valueOf logs a null msg as "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        // The exception's toString is the message; Log appends the stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
