package unnamed;

import com.fenbedex.corelib.core.Task;

/**
 * Pauses the ScriptCard placed in item by notifyPending.
 */
class RunCmdTask extends Task {

    final CmdManager owner;

    RunCmdTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
        if (this.item != null && this.item instanceof ScriptCard) {
            ((ScriptCard) this.item).pause();
        }

    }
}
