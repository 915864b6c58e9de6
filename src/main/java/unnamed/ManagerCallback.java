/*
 * Turns the loader's untyped callback into a call to ChatCacheManager.putModel, casting the model
 * and the request id, so each loader result goes through the manager's ordering.
 */
package unnamed;

import com.fenbedex.talkmoment.chat.data.ChatModel;

class ManagerCallback implements com.fenbedex.corelib.core.PairCallback {
    final ChatCacheManager manager;

    ManagerCallback(ChatCacheManager manager) {
        this.manager = manager;
    }

    public void onModelReady(ChatModel model, Long requestId) {
        this.manager.putModel(model, requestId);
    }

    @Override
    public void onCallback(Object model, Object requestId) {
        onModelReady((ChatModel) model, (Long) requestId);
    }
}
