/*
 * Prepends a loaded page of chat items to the message list, refreshes the adapter and ends the
 * load-more state.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseTask;

import java.util.List;

class AppendTask extends BaseTask {
    final ChatController controller;
    final List newItems;
    final List oldItems;

    AppendTask(ChatController chatController, List newList, List oldList) {
        super();
        controller = chatController;
        newItems = newList;
        oldItems = oldList;
    }

    @Override
    public void execute() {
        newItems.addAll(controller.messageList.getItems());
        controller.messageList.setItems(newItems);
        controller.adapter.notifyDataSetChanged();
        // With oldItems holding 20 items, position 21 is selected after the refresh.
        controller.listView.setSelection(1 + oldItems.size());
        controller.listView.finishLoadMore(true);
    }
}
