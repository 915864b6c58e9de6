/*
 * Connects the chat list's pull gestures to the controller: load more fetches older history,
 * refresh advances the command store; each then shows its indicator.
 */
package unnamed;

import com.fenbedex.talkmoment.chat.ui.RefreshListener;

/**
 * 面板监听器
 */
class PanelListener implements RefreshListener {
    final ChatController controller;

    PanelListener(ChatController chatController) {
        controller = chatController;
    }

    @Override
    public void onLoadMore() {
        controller.loadHistory();
        controller.listView.showLoadMore();
    }

    @Override
    public void onRefresh() {
        CommandManager.getInstance().refresh();
        controller.listView.showRefresh();
    }
}
