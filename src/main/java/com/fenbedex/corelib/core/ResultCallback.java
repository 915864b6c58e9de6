package com.fenbedex.corelib.core;

/**
 * Another name for ResultListener.
 */
public interface ResultCallback<T> extends ResultListener<T> {
}
