package com.fenbedex.corelib.core;

/**
 * Base of the core library's runnables. run() calls doRun(), whose default calls runTask();
 * subclasses override whichever hook they use.
 */
public abstract class BaseRunnable implements Runnable {

    @Override
    public void run() {
        doRun();
    }

    /**
     * A subclass that overrides doRun skips runTask, and with it SafeRunnable's catch.
     */
    public void doRun() {
        runTask();
    }

    public void runTask() {
    }
}
