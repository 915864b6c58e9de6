/*
 * Receives a single untyped value through onValue.
 */
package com.fenbedex.corelib.core;

public interface ValueListener {
    void onValue(Object value);
}
