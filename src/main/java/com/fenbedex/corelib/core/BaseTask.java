package com.fenbedex.corelib.core;

/**
 * A task posted to the main thread; run() calls execute().
 */
public abstract class BaseTask extends Task {

    /**
     * Uses a zero delay, so TaskExecutor.schedule posts it at once.
     */
    public BaseTask() {
        super();
    }
}
