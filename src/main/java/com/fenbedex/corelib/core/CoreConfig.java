package com.fenbedex.corelib.core;

/**
 * The core library's debug logging switch.
 */
public final class CoreConfig {

    /**
     * Set by CoreLib.init and read on every Logger.debug call.
     */
    public static boolean DEBUG = false;

    private CoreConfig() {
    }
}
