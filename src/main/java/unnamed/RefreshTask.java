/*
 * Refreshes the chat adapter only when messageList.needsRefresh() returns true.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseTask;

class RefreshTask extends BaseTask {
    final ChatController controller;

    RefreshTask(ChatController chatController) {
        super();
        controller = chatController;
    }

    @Override
    public void execute() {
        if (controller.messageList.needsRefresh()) {
            controller.adapter.notifyDataSetChanged();
        }
    }
}
