package unnamed;

import com.fenbedex.corelib.core.BackgroundTask;

/**
 * Background task that moves CmdManager.postInput's input off the caller's thread into
 * handleResult.
 */
class ResultPostTask extends BackgroundTask {

    final CmdManager owner;
    final String input;

    ResultPostTask(CmdManager manager, String input) {
        this.owner = manager;
        this.input = input;
    }

    @Override
    public void execute() {
        this.owner.handleResult(this.input);
    }
}
