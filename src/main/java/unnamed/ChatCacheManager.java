/*
 * Collects chat results from per-tag loaders and passes them to a listener in the order the
 * requests were made. load stamps each request with the current time in milliseconds as its id and
 * appends that id to recentIds. It then queues the request on the loader for its tag, creating the
 * loader on first use. Each loader reports back through a ManagerCallback into putModel, which
 * stores results by id until all earlier ids are done. release cancels each loader's request,
 * detaches its callback and sets streams to null, so load only works before release.
 */
package unnamed;

import com.fenbedex.talkmoment.chat.data.ChatModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ChatCacheManager {
    com.fenbedex.corelib.core.ValueListener listener;
    private Map models;
    private Map streams;
    private ArrayList recentIds;

    public ChatCacheManager(com.fenbedex.corelib.core.ValueListener listener) {
        this.listener = listener;
        this.models = new HashMap();
        this.streams = new HashMap();
        this.recentIds = new ArrayList();
    }

    private void notifyListener(ChatModel model) {
        if (this.listener != null) {
            this.listener.onValue(model);
        }

    }

    /**
     * Results reach the listener in request order: a request still waiting for its result holds
     * back the later ones. A null model drops the request from the recent list, so it no longer
     * holds back anything.
     */
    final synchronized void putModel(ChatModel model, Long requestId) {
        if (model == null) {
            this.models.remove(requestId);
            this.recentIds.remove(requestId);
        } else {
            this.models.put(requestId, model);
        }

        // A copy is iterated because the loop removes ids from recentIds. Example: ids A then B,
        // and B's model arrives first; B is stored, the loop stops at A, and when A arrives both A
        // and B are delivered in that order.
        Iterator iterator = (new ArrayList(this.recentIds)).iterator();

        while (iterator.hasNext()) {
            Long id = (Long) iterator.next();
            ChatModel recentModel = (ChatModel) this.models.get(id);
            // The first id without a stored result stops delivery, which keeps later results
            // waiting.
            if (recentModel == null) {
                break;
            }
            this.notifyListener((ChatModel) this.models.remove(id));
            this.recentIds.remove(id);
        }

    }

    public void release() {
        if (this.streams != null) {
            Iterator iterator = this.streams.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ChatListLoader loader = (ChatListLoader) entry.getValue();
                loader.getRequestContext().cancel();
                // Detaching the callback stops a late response from reaching this manager after
                // release.
                loader.setCallback((HttpCallback) null);
            }

            this.streams.clear();
            this.streams = null;
        }

    }

    public void load(String tag, int count, boolean drawTag) {
        Long requestId = Long.valueOf(System.currentTimeMillis());
        // The id joins the ordering list before the request is queued, so its result cannot be
        // delivered out of turn.
        this.recentIds.add(requestId);
        ChatListLoader loader = (ChatListLoader) this.streams.get(tag);
        if (loader == null) {
            loader = new ChatListLoader(tag, new ManagerCallback(this));
            loader.enqueue(count, requestId, drawTag);
            this.streams.put(tag, loader);
        } else {
            loader.enqueue(count, requestId, drawTag);
        }

    }
}
