/*
 * Main-controller task posted after a match; it shows currentCmd as it stands when the task runs.
 */
package unnamed;

import com.fenbedex.corelib.core.Task;

class ShowCurrentTask extends Task {

    final CmdManager owner;

    ShowCurrentTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
        ChatController.getInstance().showCard(this.owner.currentCmd);
    }
}
