package unnamed;

import com.fenbedex.corelib.core.BaseTask;

class DismissTask extends BaseTask {
    final ChatController controller;

    DismissTask(ChatController chatController) {
        super();
        controller = chatController;
    }

    /**
     * Scrolls the chat list, passing false to scrollToPosition.
     */
    @Override
    public void execute() {
        controller.scrollToPosition(false);
    }
}
