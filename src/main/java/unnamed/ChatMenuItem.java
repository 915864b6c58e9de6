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
    public boolean canClose() {
        return true;
    }

    @Override
    public boolean onKeyBack(boolean dragging) {
        return false;
    }

    /**
     * The item is shown only while the web card has back history.
     */
    @Override
    public boolean isVisible() {
        return view.canGoBack();
    }

    @Override
    public void onHide() {
        view.goBack();
    }

    /**
     * Showing this item destroys the card's web view.
     */
    @Override
    public void onShow() {
        view.destroyWebView();
    }
}
