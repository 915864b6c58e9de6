/*
 * Adds items to the message list and, when there are any, makes the first one the selected item,
 * refreshes the adapter and scrolls to the newest message.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseTask;
import com.fenbedex.talkmoment.chat.data.ChatModel;

import java.util.List;

class FirstItemTask extends BaseTask {
    final ChatController controller;
    final List items;

    FirstItemTask(ChatController chatController, List itemList) {
        super();
        controller = chatController;
        items = itemList;
    }

    @Override
    public void execute() {
        controller.messageList.addItems(items);
        if (!items.isEmpty()) {
            controller.selectedItem = (ChatModel) items.get(0);
            controller.adapter.notifyDataSetChanged();
            controller.scrollToLatest();
        }
    }
}
