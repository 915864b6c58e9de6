package unnamed;

import com.fenbedex.corelib.core.Task;

/**
 * Handed to notifyPending, which sets item to each pending command; it resumes items that are
 * ScriptCards and skips anything else.
 */
class ResumeCmdTask extends Task {

    final CmdManager owner;

    ResumeCmdTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
        if (this.item != null && this.item instanceof ScriptCard) {
            ((ScriptCard) this.item).resume();
        }

    }
}
