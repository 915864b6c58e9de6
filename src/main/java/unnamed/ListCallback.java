/*
 * Passes a loaded list to the controller's prependHistory; a result that is not a List fails the
 * cast.
 */
package unnamed;

import com.fenbedex.corelib.core.Callback;

import java.util.List;

/**
 * 列表回调
 */
class ListCallback implements Callback {
    final ChatController controller;

    ListCallback(ChatController chatController) {
        controller = chatController;
    }

    @Override
    public void onCallback(Object o) {
        onListLoaded((List) o);
    }

    public void onListLoaded(List list) {
        controller.prependHistory(list);
    }
}
