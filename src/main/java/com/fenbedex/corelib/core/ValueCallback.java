package com.fenbedex.corelib.core;

/**
 * Receives the value the user selected.
 */
public interface ValueCallback<T> {
    /**
     * Typed, unlike ValueListener, which takes any Object.
     */
    void onSelected(T value);
}
