package com.fenbedex.corelib.core;

/**
 * Base of the native API handlers; appContext is inherited.
 */
public class BaseApiHandler extends ContextHolder {

    /**
     * Holds no state of its own; the inherited contexts are null until CoreLib.init.
     */
    public BaseApiHandler() {
    }
}
