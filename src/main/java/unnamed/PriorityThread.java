/*
 * Thread that drops itself to Android background priority before running its Runnable.
 */
package unnamed;

import android.os.Process;

class PriorityThread extends Thread {
	
	public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		super.run();
	}
}
