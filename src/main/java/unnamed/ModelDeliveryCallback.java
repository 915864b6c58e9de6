/*
 * Receives conversion output for one request. An empty conversion completes the request with a
 * null model. A model is given the loader's tag and the request's drawTag before it is delivered.
 */
package unnamed;

import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.data.ConvertListener;

class ModelDeliveryCallback implements ConvertListener {
    final ChatListLoader owner;
    final long requestId;

    ModelDeliveryCallback(ChatListLoader owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onEmpty() {
        this.owner.deliverModel((ChatModel) null, this.requestId);
    }

    @Override
    public void onModel(ChatModel model) {
        model.mTag = this.owner.tag;
        // The FlagState is still registered here because completeRequest removes it only after
        // this delivery.
        model.mDrawTag = ((FlagState) this.owner.requests.get(this.requestId)).drawTag;
        this.owner.deliverModel(model, this.requestId);
    }
}
