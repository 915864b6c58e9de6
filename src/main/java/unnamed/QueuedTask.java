package unnamed;

/**
 * A command run by TaskQueueThread on its own thread; invoke() does the work.
 */
abstract class QueuedTask {

    /**
     * Runs on the queue's thread, not the caller's, so work on views has to be posted to the main
     * thread.
     */
    public abstract void invoke();
}
