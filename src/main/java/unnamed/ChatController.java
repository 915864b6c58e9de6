package unnamed;

import android.os.Looper;
import android.widget.AbsListView;

import com.fenbedex.corelib.core.BaseTask;
import com.fenbedex.corelib.core.ValueType;
import com.fenbedex.corelib.core.sqlite.QueryListener;
import com.fenbedex.talkmoment.DeviceInfoUtils;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.chat.data.ChatDataSource;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.data.CmdModel;
import com.fenbedex.talkmoment.chat.data.PostRequest;
import com.fenbedex.talkmoment.chat.ui.ChatListContainer;
import com.fenbedex.talkmoment.chat.ui.ChatListView;
import com.fenbedex.talkmoment.chat.ui.SearchInputView;
import com.fenbedex.talkmoment.chat.ui.WebCard;
import com.fenbedex.talkmoment.chat.ui.WebPageHolder;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the chat screen: the message list and its display queue, the input bar, the pages
 * opened from the chat, the robot, the device registration and the history. Methods that touch
 * views may be called from any thread; they run on the main thread.
 */
public class ChatController {

    /** Older messages loaded per pull. */
    private static final int HISTORY_PAGE_SIZE = 20;

    /**
     * Created on first use; release sets it back to null, so the next getInstance builds a fresh
     * controller.
     */
    private static ChatController instance;

    ChatDataSource messageList = new ChatDataSource();
    ChatListAdapter adapter;
    ChatListView listView;
    ChatModel selectedItem;
    /** Batches of messages waiting for their display time, oldest first. */
    List pendingBatches = new ArrayList();
    ExpiryTask expiryTask = new ExpiryTask(this);
    /** Display time of the last batch queued. */
    long lastDispatchTime;
    /**
     * Stored under user_id with default 0, the value getUserId callers read as no id kept yet.
     */
    PreferenceValue userIdSetting = new PreferenceValue(ValueType.INTEGER, "user_id", 0);

    private ChatListContainer container;
    private SearchInputView inputView;
    private ChatModel waitModel;
    /**
     * Loaded cache items come back through addMessage, so they are saved and batched like any
     * other message.
     */
    private ChatCacheManager cacheManager = new ChatCacheManager(new com.fenbedex.corelib.core.ValueListener() {
        @Override
        public void onValue(Object o) {
            addMessage((ChatModel) o);
        }
    });

    public static ChatController getInstance() {
        if (instance == null) {
            synchronized (ChatController.class) {
                if (instance == null) {
                    instance = new ChatController();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the cache manager and the command dispatcher before dropping the instance; the next
     * getInstance starts with an empty list and queue.
     */
    public static void release() {
        if (instance != null) {
            instance.cacheManager.release();
            CommandDispatcher.destroy();
            instance = null;
        }
    }

    /**
     * Runs r at once on the main thread, otherwise posts it there.
     */
    private void runOnMain(BaseTask r) {
        // On the main thread r runs synchronously, so its effect is visible when the caller
        // returns; from other threads it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainController.getInstance().post(r);
        }
    }

    // ------------- VIEW -------------

    public void bindView(ChatListContainer chatListContainer) {
        // Must run before any view method: container, listView, inputView and adapter stay null
        // until then.
        container = chatListContainer;
        listView = chatListContainer.getListView();
        inputView = chatListContainer.getEditContent();
        adapter = new ChatListAdapter(this, messageList);
        listView.setAdapter(adapter);
        // The adapter also serves as the scroll and recycler listener.
        listView.setOnScrollListener(adapter);
        listView.setRecyclerListener(adapter);
        listView.setRefreshListener(new PanelListener(this));
        listView.setHeaderPullEnable(true);
        listView.setPullLoadEnable(true);
    }

    /**
     * Hides the keyboard and takes the focus from the input.
     */
    public void resetInput() {
        MainController.getInstance().hideKeyboard();
        inputView.getEditTextView().clearFocus();
    }

    /**
     * While the input has the focus the list keeps its end in view.
     */
    public void setTranscriptMode(boolean inputFocused) {
        // ALWAYS_SCROLL jumps to the bottom on every data change; DISABLED leaves the scroll
        // position alone.
        listView.setTranscriptMode(inputFocused ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
                : AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    public void updateFooterHeight(int height) {
        listView.setFooterHeight(height);
    }

    public void setInputText(final String text) {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                inputView.setText(text);
            }
        });
    }

    public void showCard(final ScriptCard card) {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                container.setSearch(card);
            }
        });
    }

    public void resetView() {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                container.clearSearch();
            }
        });
    }

    // ------------- MESSAGES -------------

    /**
     * Saves the message and queues it for display.
     */
    public void addMessage(ChatModel model) {
        // Saved at once, but shown only when its batch's display time comes.
        persistModel(model);
        ArrayList list = new ArrayList();
        list.add(model);
        queueMessages(list);
    }

    /**
     * Wraps the messages in a timed batch; when no expiry run is scheduled, one is scheduled for
     * the head batch.
     */
    private void queueMessages(final List list) {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                // Runs on the main thread, so pendingBatches is only touched there and needs no
                // lock.
                pendingBatches.add(new MessageBatch(ChatController.this, list));
                // stopped means no expiry run is pending; clearing it first keeps a second queue
                // call from scheduling a second run.
                if (expiryTask.stopped) {
                    expiryTask.stopped = false;
                    MessageBatch head = (MessageBatch) pendingBatches.get(0);
                    // The head is the oldest batch, not necessarily the one just added. E.g. head
                    // expiry at 10500 ms and now at 10200 ms give a 300 ms delay.
                    scheduleExpiry(head.getExpireTime() - System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * Shows a batch whose time has come.
     */
    void addMessages(List list) {
        // Posted even when already on the main thread, so the list changes after the current task
        // ends.
        MainController.getInstance().post(new FirstItemTask(this, list));
    }

    /**
     * The user's bubble: the colour payload in mData, else the label.
     */
    public void addRequestMessage(CmdModel cmd) {
        ChatModel model = new ChatModel();
        model.mType = "request";
        model.mData = cmd.mData != null ? cmd.mData : cmd.mShowText;
        addMessage(model);
    }

    public void addIncomingMessage(String text) {
        ChatModel model = new ChatModel();
        model.mType = "text";
        model.mData = text;
        addMessage(model);
    }

    /**
     * Adds the typing dots at the end of the list; they are not saved.
     */
    public void showWaiting() {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                // Only one wait model at a time; a call while it is shown does nothing.
                if (waitModel == null) {
                    waitModel = new ChatModel();
                    waitModel.mType = "wait";
                    waitModel.mData = "";
                    // Added straight to the items, bypassing addMessage, so it is neither saved
                    // nor batched.
                    messageList.getItems().add(waitModel);
                    adapter.notifyDataSetChanged();
                    scrollToLatest();
                }
            }
        });
    }

    public void hideWaiting() {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                if (waitModel != null) {
                    messageList.getItems().remove(waitModel);
                    waitModel = null;
                    // Both are posted, so the refresh runs before the scroll and both after this
                    // task.
                    MainController.getInstance().post(new RefreshTask(ChatController.this));
                    MainController.getInstance().post(new ScrollToEndTask(ChatController.this));
                }
            }
        });
    }

    /**
     * Loads the news of a tag: params {"tag":..,"count":..,"drawTag":..}.
     */
    public void showRecommendCards(String params) {
        try {
            JSONObject object = new JSONObject(params);
            // All three keys are required; a missing or mistyped one throws, and nothing loads.
            cacheManager.load(object.getString("tag"), object.getInt("count"), object.getBoolean("drawTag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Typed text: a bubble with the same text is sent as that bubble; other text goes to the
     * dispatcher, which shows it and answers it.
     */
    public void sendCommandText(String text) {
        // Only when no bubble matched the text is a request model built and sent through the
        // dispatcher.
        if (!CommandManager.getInstance().trySendCommand(text)) {
            ChatModel model = new ChatModel();
            model.mType = "request";
            model.mData = text;
            CommandDispatcher.getInstance().send(model, new RetryCallback(this, model));
        }
    }

    void persistModel(ChatModel model) {
        ChatModel.save(model);
    }

    /**
     * Asks the robot; ReplyCallback shows its answer.
     */
    public void askRobot(String query) {
        JSONObject object = new JSONObject();
        try {
            // On a JSONException the object is left partly filled and the request is still sent.
            object.put("uid", getUserId());
            object.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON object as a string, e.g. {"uid":0,"query":"hi"} before
        // registration.
        new PostRequest("http://robot.api.example/ask").post(object.toString(), new ReplyCallback(this));
    }

    // ------------- PAGES -------------

    /**
     * Opens the url as a page over the chat.
     */
    public void showDialog(final String url) {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                // Uses the container's context, so bindView must have run.
                WebCard card = new WebCard(container.getContext());
                card.loadUrl(url);
                MainController.getInstance().addView(card, new ChatMenuItem(ChatController.this, card));
            }
        });
    }

    /**
     * Opens the card's page; the holder adds itself to the main view.
     */
    public void handleModel(final CardModel card) {
        runOnMain(new BaseTask() {
            @Override
            public void execute() {
                new WebPageHolder(container.getContext()).bindCard(card);
            }
        });
    }

    // ------------- IDENTITY -------------

    public int getUserId() {
        // 0 until registration stores an id; registerIfNeeded relies on that.
        return userIdSetting.getInt();
    }

    /**
     * Answers a page's "getUserId" with {"uid":<id>}.
     */
    public void replyToWebRequest(JsBridge bridge, JsWebView webView, JsMessage message) {
        // On a JSONException the page gets no callback at all, though resultCode is already set.
        message.resultCode = "success";
        try {
            message.resultValue.put("uid", getUserId());
            bridge.sendCallback(webView, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First launch: the whale card greets the user.
     */
    public void enableWelcome() {
        ChatModel model = new ChatModel();
        model.mType = "whale";
        model.mData = "";
        addMessage(model);
    }

    /**
     * Registers the device once, while no user id is kept: phone number, then IMEI, else MAC.
     */
    public void registerIfNeeded() {
        // The id check happens only here; PhoneCallback then hands over to lookUpImei, and from
        // there to registerWithMac.
        if (getUserId() == 0) {
            DeviceInfoUtils.getPhoneNumber(new PhoneCallback(this));
        }
    }

    /**
     * Looks up the IMEI next; phoneParam ("phone=..", or null) goes with it.
     */
    void lookUpImei(String phoneParam) {
        DeviceInfoUtils.getDeviceId(new ImeiCallback(this, phoneParam));
    }

    void registerWithMac() {
        // The address goes into the query as returned, not encoded, e.g. mac=<address>.
        registerDevice("mac=" + DeviceInfoUtils.getMacAddress());
    }

    void registerDevice(String params) {
        // post is false, so params go in the query string, e.g. .../register?mac=<address>;
        // CodeResultCallback receives the reply.
        HttpRequest request = new HttpRequest("http://user.api.example/register");
        request.setCallback(new CodeResultCallback(this));
        request.send(params, false, null);
    }

    // ------------- HISTORY / SCROLL -------------

    /**
     * Loads the messages older than the first one shown.
     */
    void loadHistory() {
        // With no messages the cutoff is now, so the newest saved messages load first.
        long before = messageList.size() > 0 ? messageList.get(0).getTime() : System.currentTimeMillis();
        final ListCallback callback = new ListCallback(this);
        ChatModel.queryHistory(before, HISTORY_PAGE_SIZE, new QueryListener() {
            @Override
            public void onResult(List list) {
                callback.onCallback(list);
            }
        });
    }

    void prependHistory(List list) {
        // The task gets the list and a separate ArrayList holding the same items.
        MainController.getInstance().post(new AppendTask(this, list, new ArrayList(list)));
    }

    /**
     * Scrolls to the end of the list, the footer included, so the last message clears the
     * bubbles.
     */
    void scrollToPosition(boolean smooth) {
        // getCount includes the header and footer rows, so last is the footer; an empty count
        // gives -1.
        int last = listView.getCount() - 1;
        if (smooth) {
            listView.smoothScrollToPosition(last);
        } else {
            listView.setSelection(last);
        }
    }

    void scrollToLatest() {
        scrollToPosition(true);
    }

    void scheduleExpiry(long delayMs) {
        // While a run is pending expiryTask.stopped must stay false, or queueMessages schedules a
        // second one.
        MainController.getInstance().postDelayed(expiryTask, delayMs);
    }
}
