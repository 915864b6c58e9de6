/*
 * Clears the chat input when it runs, but only if the command store reports a match at that
 * moment.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseTask;

//
// 清空输入框任务
//

class ClearInputTask extends BaseTask {
    final CommandManager manager;

    ClearInputTask(CommandManager commandManager) {
        super();
        manager = commandManager;
    }

    @Override
    public void execute() {
        if (manager.store.isMatched()) {
            ChatController.getInstance().setInputText("");
        }
    }
}
