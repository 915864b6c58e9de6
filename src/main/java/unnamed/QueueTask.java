package unnamed;

import com.fenbedex.corelib.core.BackgroundTask;

/**
 * Background task that parks an input in waitingQueue until start has loaded the commands.
 */
class QueueTask extends BackgroundTask {

    final CmdManager owner;
    final String input;

    QueueTask(CmdManager manager, String input) {
        this.owner = manager;
        this.input = input;
    }

    @Override
    public void execute() {
        try {
            // put waits while the queue already holds 5 inputs; if the thread is interrupted, the
            // input is dropped.
            this.owner.waitingQueue.put(this.input);
        } catch (InterruptedException ignored) {
        }

    }
}
