package com.fenbedex.corelib.core;

/**
 * Base of the long-lived components. context and activity are inherited statics, so they are set
 * (by CoreLib.init) before a subclass's field initialisers run.
 */
public class BaseComponent extends ContextHolder {

    /**
     * Constructed before CoreLib.init, a component sees a null context and activity.
     */
    public BaseComponent() {
    }

    /**
     * Starts processing queued work; subclasses that queue work override it.
     */
    public void startQueue() {
    }
}
