package unnamed;

import com.fenbedex.corelib.core.Task;

/**
 * Task whose execute does nothing; CmdManager.postToMain posts it to the main looper.
 */
class NoopTask extends Task {

    final CmdManager owner;

    NoopTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
    }
}
