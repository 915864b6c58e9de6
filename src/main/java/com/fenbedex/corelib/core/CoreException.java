/*
 * An unchecked exception that carries only a message.
 */
package com.fenbedex.corelib.core;

public class CoreException extends RuntimeException {

    public CoreException(String message) {
        super(message);
    }
}
