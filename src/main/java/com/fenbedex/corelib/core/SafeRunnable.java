package com.fenbedex.corelib.core;

/**
 * A runnable that catches and logs anything its work throws. The work is runSafely(), whose
 * default calls execute(). data is an argument set by the caller.
 */
public abstract class SafeRunnable extends BaseRunnable {

    public Object data;

    @Override
    public void runTask() {
        // Throwable includes Errors. Nothing escapes to the thread running this; it is only
        // logged.
        try {
            runSafely();
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public void runSafely() {
        execute();
    }

    public void execute() {
    }
}
