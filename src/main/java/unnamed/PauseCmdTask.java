package unnamed;

import com.fenbedex.corelib.core.Task;

/**
 * Handed to notifyPending, which sets item to each pending command; it pauses items that are
 * ScriptCards and skips anything else.
 */
class PauseCmdTask extends Task {

    final CmdManager owner;

    PauseCmdTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
        if (this.item != null && this.item instanceof ScriptCard) {
            ((ScriptCard) this.item).pause();
        }

    }
}
