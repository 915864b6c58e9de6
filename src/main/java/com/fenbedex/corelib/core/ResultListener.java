package com.fenbedex.corelib.core;

/**
 * Receives an asynchronous result.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
