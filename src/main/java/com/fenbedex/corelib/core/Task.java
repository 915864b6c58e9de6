package com.fenbedex.corelib.core;

/**
 * A runnable whose work is execute(). item is the object the task works on, set by the caller;
 * the delay is used by TaskExecutor.schedule.
 */
public abstract class Task extends BaseRunnable {

    public Object item;
    /**
     * In milliseconds and fixed at construction. Only TaskExecutor.schedule reads it; calling
     * run() directly ignores it.
     */
    private final int delay;

    public Task() {
        this(0);
    }

    public Task(int delayMs) {
        this.delay = delayMs;
    }

    public int getDelay() {
        return delay;
    }

    @Override
    public void runTask() {
        execute();
    }

    public abstract void execute();
}
