/*
 * ThreadFactory that creates PriorityThread instances, so each thread it makes runs at background
 * priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable);
    }
}
