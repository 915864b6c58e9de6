package com.fenbedex.corelib.core;

/**
 * Base of the managers.
 */
public class BaseManager {

    /**
     * Holds no state; it shares nothing with the context-holding bases.
     */
    public BaseManager() {
    }
}
