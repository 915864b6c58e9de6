package com.fenbedex.corelib.core;

/**
 * Receives two values at once.
 */
public interface PairCallback {
    /**
     * Both values are untyped; the receiver casts them itself.
     */
    void onCallback(Object first, Object second);
}
