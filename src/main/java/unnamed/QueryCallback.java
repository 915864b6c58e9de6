/*
 * Handles the cache query for a stream-tag request. If at least four cached ids come back, they
 * are converted for delivery and deleted from the cache so they are not served again. With fewer,
 * a command with state "s9" and the tag and drawTag as arguments goes to CommandManager, and the
 * request completes with a null model.
 */
package unnamed;

import com.fenbedex.talkmoment.chat.data.ChatStreamIdsModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class QueryCallback implements com.fenbedex.corelib.core.sqlite.QueryListener {
    final ChatListLoader owner;
    final long requestId;

    QueryCallback(ChatListLoader owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onResult(List list) {
        // A null list counts as too few entries.
        if (list != null && list.size() >= 4) {
            this.owner.insertModels(list, this.requestId);

            for (int i = 0; i < list.size(); ++i) {
                ChatStreamIdsModel item = (ChatStreamIdsModel) list.get(i);
                ChatStreamIdsModel.delete(item);
            }
        } else {
            JSONObject args = new JSONObject();

            try {
                args.put("tag", this.owner.tag);
                // drawTag is read before completeRequest removes the request's FlagState.
                args.put("drawTag",
                        ((FlagState) this.owner.requests.get(Long.valueOf(this.requestId))).drawTag);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject command = new JSONObject();

            try {
                command.put("state", "s9");
                command.put("args", args.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CommandManager.getInstance().loadCommands(command.toString());
            // The null model also makes the cache manager drop this id, so later results are not
            // held back.
            this.owner.completeRequest(null, this.requestId, false);
        }
    }
}
