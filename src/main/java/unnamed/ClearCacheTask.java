/*
 * Background task that passes the stamp of an unmatched input to CmdManager.flushPending, which
 * stops every pending command not filed under that stamp.
 */
package unnamed;

import com.fenbedex.corelib.core.BackgroundTask;

class ClearCacheTask extends BackgroundTask {

    final CmdManager owner;
    /**
     * elapsedRealtime stamp of the input that matched no key.
     */
    final long time;

    ClearCacheTask(CmdManager manager, long time) {
        this.owner = manager;
        this.time = time;
    }

    @Override
    public void execute() {
        this.owner.flushPending(this.time);
    }
}
