package com.fenbedex.corelib.core;

/**
 * The type of a stored preference value.
 */
public enum ValueType {
    /**
     * Add new constants at the end to keep the ordinals of the existing ones.
     */
    BOOLEAN, INTEGER, LONG, STRING, FLOAT
}
