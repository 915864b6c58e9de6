package com.fenbedex.corelib.core;

/**
 * A result listener that can also be called with an untyped value. Implementers override either
 * method; each default hands on to the other.
 */
public interface Callback<T> extends ResultListener<T> {

    /**
     * If an implementer overrides neither method, the two defaults call each other until the stack
     * overflows.
     */
    @Override
    default void onResult(T result) {
        onCallback(result);
    }

    @SuppressWarnings("unchecked")
    default void onCallback(Object o) {
        onResult((T) o);
    }
}
