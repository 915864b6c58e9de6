/*
 * Empties the command chip layout's items; the manager's own command lists stay as they are.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseTask;

class ClearListTask extends BaseTask {
    final CommandManager manager;

    ClearListTask(CommandManager commandManager) {
        super();
        manager = commandManager;
    }

    @Override
    public void execute() {
        manager.listView.clearItems();
    }
}
