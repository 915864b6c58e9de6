package unnamed;

import com.fenbedex.talkmoment.chat.ui.WebCard;

class ChatMenuItem extends MenuItemBase {
    final ChatController controller;
    final WebCard view;

    ChatMenuItem(ChatController chatController, WebCard webCard) {
        super();
        controller = chatController;
        view = webCard;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean handleKeyBack(boolean force) {
        return false;
    }

    /**
     * Back goes back in the web card while it has history.
     */
    @Override
    public boolean canGoBack() {
        return view.canGoBack();
    }

    @Override
    public void goBack() {
        view.goBack();
    }

    /**
     * Closing the page destroys the card's web view.
     */
    @Override
    public void onDestroy() {
        view.destroyWebView();
    }
}
