/*
 * Passes the delay to the Task base and, when executed, calls load on the owning FileLoader.
 */
package unnamed;

import com.fenbedex.corelib.core.Task;

class DelayedLoadTask extends Task {
	
	final FileLoader owner;

	DelayedLoadTask(FileLoader owner, int delay) {
		super(delay);
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.load();		
	}
}
