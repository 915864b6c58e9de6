/*
 * Loads chat entries for one tag over HTTP, running one request at a time and reporting each
 * result to a PairCallback. enqueue records a request id with its FlagState (count and drawTag)
 * and queues it; fetchNext sends the oldest queued id as the request's tag. parseResponse reads id
 * and score pairs and saves the highest id in a per-tag preference, so the next fetch starts past
 * it. Stream tags store new ids in the ChatStreamIdsModel cache and read them back through
 * QueryCallback; the recommendation tag converts them directly through ModelDeliveryCallback.
 * completeRequest removes the id, reports the result and sends the next queued request.
 */
package unnamed;

import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.data.ChatStreamIdsModel;
import com.fenbedex.talkmoment.chat.data.ModelConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListLoader extends HttpRequest implements HttpCallback {

    private com.fenbedex.corelib.core.PairCallback callback;
    public Map requests;
    private ArrayList pendingIds;
    private PreferenceValue maxIdStore;
    String tag;
    private String seenIdsText = "";

    public ChatListLoader(String tag, com.fenbedex.corelib.core.PairCallback callback) {
        super("http://stream.api.example/metaList");
        this.tag = tag;
        // The preference key includes the tag and defaults to 0, so a tag's first fetch asks for
        // start=1.
        this.maxIdStore = new PreferenceValue(com.fenbedex.corelib.core.ValueType.LONG, "chat_list_max_id_" + this.tag, 0L);
        this.callback = callback;
        this.pendingIds = new ArrayList();
        this.requests = new HashMap();
        setCallback(this);
    }

    @Override
    public void onResponse(byte[] data) {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError() {
        // A failed request still completes, with a null model, so the queue moves on.
        deliverModel((ChatModel) null, ((Long) getRequestContext().getTag()).longValue());
    }

    @Override
    protected boolean parseResponse(byte[] data, RequestContext response) {
        // The id was attached as the request tag by send in fetchNext.
        long requestId = ((Long) response.getTag()).longValue();
        String s = new String(data);

        try {
            JSONObject json = new JSONObject(s);
            int err = json.getInt("err_no");

            // A nonzero err_no completes the request with a null model and reports parsing as
            // failed.
            if (err != 0) {
                deliverModel((ChatModel) null, requestId);
                return false;
            } else {
                ArrayList list = new ArrayList();
                JSONArray results = json.getJSONArray("result");
                // start holds the highest id seen so far, with 0 meaning none yet. Example: ids 5,
                // 9, 7 give 5, 9, 9; 9 is saved and the next fetch sends start=10.
                long start = 0L;

                for (int i = 0; i < results.length(); ++i) {
                    JSONObject result = results.getJSONObject(i);
                    ChatStreamIdsModel idModel = new ChatStreamIdsModel();
                    idModel.mTag = this.tag;
                    idModel.mId = result.getLong("id");
                    idModel.mScore = result.getLong("score");
                    if (isStreamTag()) {
                        // Ids already seen by this loader are skipped, so they are neither cached
                        // again nor counted toward the saved highest id.
                        if (isSeen(idModel.mId))
                            continue;
                        ChatStreamIdsModel.insert(idModel);
                        if (start == 0L) {
                            start = result.getLong("id");
                        } else {
                            start = Math.max(start, result.getLong("id"));
                        }
                        this.maxIdStore.setValue(start);
                    } else {
                        if (start == 0L) {
                            start = result.getLong("id");
                        } else {
                            start = Math.max(start, result.getLong("id"));
                        }
                        this.maxIdStore.setValue(start);
                        list.add(idModel);
                    }
                }


                // Stream tags ignore list and read entries back from the cache, up to the
                // requested count.
                if (this.isStreamTag()) {
                    this.queryCachedIds(requestId);
                } else {
                    this.insertModels(list, requestId);
                }

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.deliverModel((ChatModel) null, requestId);
            return false;
        }
    }

    void deliverModel(ChatModel model, long requestId) {
        this.completeRequest(model, requestId, true);
    }

    synchronized void completeRequest(ChatModel model, long requestId, boolean b) {
        // Ids that are not registered are ignored, so a second completion for the same request
        // does nothing.
        if (this.requests.containsKey(Long.valueOf(requestId))) {
            this.requests.remove(Long.valueOf(requestId));
            if (this.callback != null) {
                this.callback.onCallback(model, requestId);
            }

            this.fetchIfPending();
        }
    }

    void insertModels(List list, long requestId) {
        ModelConverter converter = new ModelConverter();
        converter.setListener(new ModelDeliveryCallback(this, requestId));
        converter.convert(list);
    }

    private boolean isSeen(long id) {
        boolean seen;
        // seenIdsText is a ", "-separated list with a trailing separator, and the leading ", "
        // lets its first id match. Example: with "12, 34, " the text ", 12, 34, " contains ", 34,
        // " but not ", 3, ".
        if ((", " + seenIdsText).contains(", " + id + ", ")) {
            seen = true;
        } else {
            seenIdsText = (seenIdsText + id + ", ");
            seen = false;
        }

        return seen;
    }

    private void queryCachedIds(long requestId) {
        ChatStreamIdsModel.queryWithCount(new QueryCallback(this, requestId), this.tag, ((FlagState) this.requests.get(requestId)).count);
    }

    private void fetchNext() {
        // Requests are sent in the order they were queued.
        long requestId = ((Long) pendingIds.remove(0)).longValue();
        String parms = "tag=" + com.fenbedex.corelib.core.utils.UrlUtils.encode(this.tag) + this.startParam() + "&uid=" + ChatController.getInstance().getUserId();
        if (this.isStreamTag()) {
            this.setUrl("http://stream.api.example/metaList");
            // Stream tags always ask the server for 500 ids; the request's own count limits only
            // the later cache query.
            parms = parms + "&count=500";
        } else {
            this.setUrl("http://topn.api.example/recList");
            parms = parms + "&count=" + ((FlagState) this.requests.get(requestId)).count;
        }
        this.send(parms, false, requestId);

    }

    private String startParam() {
        // Asks for ids after the highest one saved for this tag.
        return "&start=" + (this.maxIdStore.getLong() + 1L);
    }

    // Every tag except the recommendation tag is served from the stream list.
    private boolean isStreamTag() {
        return !this.tag.equals("推荐");
    }

    private void fetchIfPending() {
        if (!this.pendingIds.isEmpty()) {
            this.fetchNext();
        }

    }

    /**
     * The request is registered in requests before fetching, because completion ignores ids it
     * cannot find. It is fetched at once only when no other request is waiting or in flight;
     * otherwise completeRequest fetches it in turn.
     */
    public synchronized void enqueue(int count, Long requestId, boolean drawTag) {
        this.pendingIds.add(requestId);
        this.requests.put(requestId, new FlagState(count, drawTag));
        // A size of 1 means no earlier request is waiting or in flight, so this one can be sent
        // now.
        if (this.requests.size() == 1) {
            this.fetchIfPending();
        }
    }
}
