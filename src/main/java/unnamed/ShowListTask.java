package unnamed;

import com.fenbedex.corelib.core.BaseTask;

class ShowListTask extends BaseTask {
    final CommandManager manager;

    ShowListTask(CommandManager commandManager) {
        super();
        manager = commandManager;
    }

    @Override
    public void execute() {
        manager.listView.clearItems();
    }
}
