/*
 * Runs one matching bucket: it starts the bucket's commands for the input, then stops pending
 * commands from other inputs.
 */
package unnamed;

import com.fenbedex.corelib.core.Task;

class MatchTask extends Task {

    final CmdManager owner;
    final long time;
    final String input;
    final CmdBucket bucket;

    MatchTask(CmdManager manager, long time, String input, CmdBucket bucket) {
        this.owner = manager;
        this.time = time;
        this.input = input;
        this.bucket = bucket;
    }

    @Override
    public void execute() {
        owner.dispatchResults(time, input, bucket.cmds);
        // Runs after dispatch has filed this bucket's commands under time, so those commands are
        // kept while older ones stop.
        owner.flushPending(time);
    }
}
