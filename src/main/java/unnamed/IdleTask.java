/*
 * Main-controller task posted when an input matched no key; it resets the chat view.
 */
package unnamed;

import com.fenbedex.corelib.core.Task;

class IdleTask extends Task {

    final CmdManager owner;

    IdleTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
        ChatController.getInstance().resetView();
    }
}
