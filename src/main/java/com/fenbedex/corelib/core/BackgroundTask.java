package com.fenbedex.corelib.core;

/**
 * Work for a background thread (TaskExecutor.execute); run() calls execute().
 */
public abstract class BackgroundTask extends BaseRunnable {

    public BackgroundTask() {
    }

    /**
     * BaseRunnable.doRun calls this hook, which is how run() reaches execute().
     */
    @Override
    public void runTask() {
        execute();
    }

    public abstract void execute();
}
