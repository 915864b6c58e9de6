/*
 * Background task run after a successful script reply: it stores the input as the command's args,
 * then re-sorts the command's bucket.
 */
package unnamed;

import com.fenbedex.corelib.core.BackgroundTask;

class ExecuteTask extends BackgroundTask {

    final CmdManager owner;
    final ScriptCard cmd;
    final String input;

    ExecuteTask(CmdManager manager, ScriptCard cmd, String input) {
        this.owner = manager;
        this.cmd = cmd;
        this.input = input;
    }

    @Override
    public void execute() {
        this.cmd.setArgs(this.input);
        // touchBucket takes the bucketsByKey lock, so this waits for any match or load in
        // progress.
        this.owner.touchBucket(this.cmd);
    }
}
