package unnamed;

import com.fenbedex.corelib.core.Task;

/**
 * Moves one task into the owner's queue from an executor thread.
 */
class EnqueueTask extends Task {
	final TaskQueueThread owner;
	final QueuedTask task;
	
	EnqueueTask(TaskQueueThread owner, QueuedTask task) {
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public void execute() {
		// If interrupted while waiting for space, the task is dropped and the thread keeps its
		// interrupt flag.
		try {
			owner.queue.put(task);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
}
