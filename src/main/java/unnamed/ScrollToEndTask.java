package unnamed;

import com.fenbedex.corelib.core.BaseTask;

/**
 * The controller scrolls when the task runs, not when the task is created.
 */
class ScrollToEndTask extends BaseTask {
    final ChatController controller;

    ScrollToEndTask(ChatController chatController) {
        super();
        controller = chatController;
    }

    /**
     * Jumps the chat list to its last item, without smooth scrolling.
     */
    @Override
    public void execute() {
        controller.scrollToPosition(false);
    }
}
