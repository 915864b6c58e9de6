package com.fenbedex.corelib.core;

/**
 * A SafeRunnable whose execute() reads its argument as param, taken from data on each run.
 */
public abstract class ParamTask extends SafeRunnable {

    protected Object param;

    @Override
    public void runSafely() {
        // Copied on every run, so changing data between runs changes the next run's param.
        param = data;
        execute();
    }

    @Override
    public abstract void execute();
}
