package unnamed;

import com.fenbedex.corelib.core.Task;

class MatchTask extends Task {

    final CmdManager owner;
    final long time;
    final String key;
    final CmdBucket bucket;

    MatchTask(CmdManager manager, long time, String key, CmdBucket bucket) {
        this.owner = manager;
        this.time = time;
        this.key = key;
        this.bucket = bucket;
    }

    /**
     * Starts this match's commands, then stops any run from other times.
     */
    @Override
    public void execute() {
        owner.dispatchResults(time, key, bucket.cmds);
        owner.flushPending(time);
    }
}
