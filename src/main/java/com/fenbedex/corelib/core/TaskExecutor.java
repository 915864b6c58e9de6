package com.fenbedex.corelib.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off the caller's thread. execute() uses a pool that adds a worker whenever all are
 * busy, so a task blocked in a full queue's put() never stalls the others; post() and schedule()
 * run on one looper thread.
 */
public final class TaskExecutor {

    private static TaskExecutor instance;

    private final ExecutorService workers;
    private HandlerThread looperThread;
    private Handler handler;

    private TaskExecutor() {
        // A cached pool has no thread cap, so blocked tasks cannot starve others. Idle workers are
        // reclaimed after a minute.
        workers = Executors.newCachedThreadPool(new WorkerFactory());
    }

    /**
     * Synchronized so that two first callers cannot each build an instance.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * Runs task on a worker thread.
     */
    public static void execute(Runnable task) {
        getInstance().workers.execute(task);
    }

    /**
     * Runs task on the looper thread after the delay given to its constructor.
     */
    public void schedule(Task task) {
        post(task, task.getDelay());
    }

    /**
     * Runs r on the looper thread after delayMs.
     */
    public void post(Runnable r, long delayMs) {
        // postDelayed returns false once the looper has quit. Clearing handler makes getHandler
        // build a new thread.
        if (!getHandler().postDelayed(r, delayMs)) {
            // The looper had quit; start a new one.
            handler = null;
            getHandler().postDelayed(r, delayMs);
        }
    }

    private synchronized Handler getHandler() {
        // Also rebuilds when the thread has died, even while a stale handler is still set.
        if (handler == null || !looperThread.isAlive()) {
            looperThread = new HandlerThread("TaskExecutor");
            // Started before getLooper, which waits until the new thread has prepared its looper.
            looperThread.start();
            handler = new Handler(looperThread.getLooper());
        }
        return handler;
    }

    private static final class WorkerFactory implements ThreadFactory {
        private int count = 0;

        @Override
        public synchronized Thread newThread(Runnable r) {
            // Names run TaskExecutor-1, TaskExecutor-2 and so on. Synchronized, so no number
            // repeats.
            Thread t = new Thread(r, "TaskExecutor-" + (++count));
            // Daemon threads do not hold up VM shutdown.
            t.setDaemon(true);
            return t;
        }
    }
}
