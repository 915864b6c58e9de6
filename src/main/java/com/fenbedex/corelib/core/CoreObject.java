package com.fenbedex.corelib.core;

import android.content.Context;

/**
 * Holds the application context for the core library's objects. CoreLib.init sets it.
 */
public class CoreObject {

    /**
     * Static, so every CoreObject shares it; null before CoreLib.init and after
     * ContextHolder.clear.
     */
    public static Context appContext;

    public CoreObject() {
    }
}
