/*
 * Receives a Boolean result for one chat model; on false the controller persists that model, on
 * true nothing happens.
 */
package unnamed;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.talkmoment.chat.data.ChatModel;

class RetryCallback implements Callback {
    final ChatController controller;
    final ChatModel model;

    RetryCallback(ChatController chatController, ChatModel chatModel) {
        controller = chatController;
        model = chatModel;
    }

    public void onResult(Boolean result) {
        if (!result) {
            controller.persistModel(model);
        }
    }

    @Override
    public void onCallback(Object o) {
        onResult((Boolean) o);
    }
}
