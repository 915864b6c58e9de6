/*
 * Background worker that takes QueuedTask items from a shared BlockingQueue and invokes them one
 * at a time, in queue order. enqueue hands each put to the TaskExecutor as an EnqueueTask.
 * shutdown sets the stopping flag and then interrupts the thread so that run leaves its loop.
 */
package unnamed;

import android.os.Process;

import com.fenbedex.corelib.core.TaskExecutor;

import java.util.concurrent.BlockingQueue;

/** simple task queue thread wrapper */
public class TaskQueueThread extends Thread {
	protected BlockingQueue queue;
	/**
	 * Volatile so that run sees a flag set by a shutdown call on another thread.
	 */
	private volatile boolean stopping = false;
	
	public TaskQueueThread(BlockingQueue queue) {
		this.queue = queue;
	}
	
	public void clear() {
		queue.clear();
	}
	
	public void enqueue(QueuedTask task) {	
		TaskExecutor.getInstance().execute(new EnqueueTask(this, task));
	}
	
	public void shutdown() {
		stopping = true;
		super.interrupt();
	}
	
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			try {
				// Blocks until a task arrives; a non-QueuedTask element throws ClassCastException.
				QueuedTask task = (QueuedTask)queue.take();
				task.invoke();
			} catch (InterruptedException e) {
				// An interrupt without the stopping flag is swallowed, and the loop goes back to
				// waiting for tasks.
				if (stopping) 
					break;
			}
		}
	}
}
