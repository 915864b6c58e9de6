/*
 * Singleton that keeps the suggested-command chips under the chat input and relays input to a
 * CmdManager store. parseCommands turns a JSON reply into CmdModel entries in commands, adding new
 * ones only while fewer than six are held, and while the store reports no match it copies them
 * into allCommands; restoreCommands and trySendCommand work from that copy. setListView must run
 * before anything that redraws the chips, since those paths use listView directly. Clearing the
 * input or the chip layout is posted to MainController as a task.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseManager;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.chat.data.CmdModel;
import com.fenbedex.talkmoment.chat.ui.CmdFlowLayout;
import com.fenbedex.talkmoment.chat.ui.SearchInputView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandManager extends BaseManager implements ListChangeListener {
    CmdManager store;
    CmdFlowLayout listView;
    private SearchInputView inputView;
    ArrayList commands;
    ArrayList allCommands;
    private String currentQuery;

    public static volatile CommandManager instance;

    public CommandManager() {
        if (store == null) {
            // The manager registers itself as the store's list listener and starts the store with
            // no initial list.
            store = new CmdManager().setListener(this);
            store.start((List) null);
        } else {
            store.notifyCmdsReady();
        }

        commands = new ArrayList();
        allCommands = new ArrayList();
    }

    // 获取单例
    public static CommandManager getInstance() {
        // Double-checked locking on the volatile instance, as in CommandDispatcher.
        if (instance == null) {
            synchronized (CommandManager.class) {
                if (instance == null) {
                    instance = new CommandManager();
                }
            }
        }

        return instance;
    }

    /**
     * 替换命令
     *
     * @param model 模型对象
     * @return 是否替换
     */
    private boolean replaceCommand(CmdModel model) {
        // Iterates a copy so commands can change inside the loop; the matching entry is removed
        // and the new model appended at the end, so a replaced chip moves to last place. A null
        // tag never matches.
        ArrayList newList = new ArrayList(commands);
        Iterator iterator = newList.iterator();

        while (iterator.hasNext()) {
            CmdModel current = (CmdModel) iterator.next();

            if (model.mTag != null && model.mTag.equals(current.mTag)) {
                commands.remove(current);
                commands.add(model);
                return true;
            }
        }

        return false;
    }

    /**
     * 销毁实例
     */
    public static void release() {
        // The next getInstance builds a new manager with a new store.
        instance.releaseStore();
        instance = null;
    }

    private void releaseStore() {
        store.release();
    }

    /**
     * 根据Tag找到命令
     *
     * @param query 查询
     * @param tag 标签
     * @return 匹配的模型
     */
    public CmdModel findCommand(String query, String tag) {
        // Returns the first entry whose query and tag both equal the arguments, or null when none
        // does.
        synchronized (this.commands) {
            Iterator iterator = this.commands.iterator();

            CmdModel model;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                model = (CmdModel) iterator.next();
            } while (!model.mQuery.equals(query) || !model.mTag.equals(tag));

            return model;
        }
    }

    /**
     * 添加命令
     *
     * @param model 模型对象
     */
    public void addCommand(CmdModel model) {
        // An entry already present by equals only triggers a redraw; a new one is appended and
        // gets one chip at the end.
        if (this.commands.contains(model)) {
            this.listView.rebuildItems();
        } else {
            this.commands.add(model);
            this.listView.addLastItem();
        }
    }

    /**
     * 设置命令列表
     *
     * @param list 列表
     */
    public void setListView(CmdFlowLayout list) {
        this.listView = list;

        this.listView.setList(this.commands);
    }

    // set input view
    public void setInputView(SearchInputView inputView) {
        this.inputView = inputView;
    }

    // 设置当前查询
    public void setCurrentQuery(String query) {
        // An empty query resets the chat view and redraws the chips; a null query would throw
        // here. Every query, empty or not, is passed to the store and remembered.
        if (query.isEmpty()) {
            ChatController.getInstance().resetView();
            this.listView.rebuildItems();
        }

        this.store.postInput(query);
        this.currentQuery = query;
    }

    @Override
    public void onListChanged(List list) {
    }

    /**
     * 发送存储模型
     *
     * @param model 模型对象
     */
    public void sendCommand(CmdModel model) {
        this.store.addCmdModel(model);
        ChatController.getInstance().addRequestMessage(model);
    }

    /**
     * 根据输入加载命令
     *
     * @param query 查询
     */
    public void loadCommands(String query) {
        this.store.sendInput(query);
        // The input is cleared through a posted task, which checks the store's match state when it
        // runs rather than now.
        MainController.getInstance().post(new ClearInputTask(this));
    }

    /**
     * 暂停对话脚本
     */
    public void pauseScript() {
        this.store.pauseScript();
    }

    /**
     * 解析命令响应
     *
     * @param response 响应
     */
    public void parseCommands(String response) {
        if (!StringUtils.isEmpty(response)) {
            JSONArray array;
            try {
                // A reply that is not a JSON array is retried as a single object placed at index
                // 0; if that fails too the array stays empty and only the redraw below happens.
                array = new JSONArray(response);
            } catch (JSONException e) {
                e.printStackTrace();

                array = new JSONArray();
                try {
                    JSONObject object = new JSONObject(response);
                    array.put(0, object);
                } catch (JSONException inner) {
                    inner.printStackTrace();
                }
            }

            for (int i = 0; i < array.length(); ++i) {
                try {
                    JSONObject object = array.getJSONObject(i);

                    CmdModel model = new CmdModel();
                    // An entry without text throws and is skipped by the catch below; an empty
                    // text is skipped too.
                    model.mShowText = object.getString("text");

                    if (!StringUtils.isEmpty(model.mShowText)) {
                        if (object.has("tag")) {
                            model.mTag = object.getString("tag");
                        } else {
                            // Without a tag, the text doubles as the tag, so replaceCommand then
                            // matches such entries by their text.
                            model.mTag = model.mShowText;
                        }

                        if (object.has("click")) {
                            model.mClick = object.getString("click");
                        }

                        if (object.has("clickListener")) {
                            model.mClickListener = object.getString("clickListener");
                        }

                        // Replacing works at any size, but a new tag is added only below six: with
                        // six entries held, a seventh tag is dropped.
                        if (!this.replaceCommand(model) && this.commands.size() < 6) {
                            this.commands.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // allCommands is refreshed only while the store reports no match, so it keeps the set
            // from the last such reply.
            if (!this.store.isMatched()) {
                this.allCommands.clear();
                this.allCommands.addAll(this.commands);
            }

            this.listView.rebuildItems();
        }
    }

    public void resumeScript() {
        this.store.resumeScript();
    }

    /**
     * 查询改变
     * @param query 查询
     */
    public void onQueryChanged(String query) {
        this.store.updateInput(query);

        if (this.inputView != null) {
            this.inputView.refreshHint();
        }
    }

    public void resume() {
        this.store.resume();
    }

    /**
     * 显示推荐卡片
     * @param text 文本
     */
    public void showRecommendCards(String text) {
        ChatController.getInstance().showRecommendCards(text);
    }

    public void pause() {
        this.store.pause();
    }

    /**
     * 尝试发送命令
     * @param tag 显示文本或数据
     * @return 是否发送
     */
    public boolean trySendCommand(String tag) {
        // Searches allCommands rather than the visible list, and sends the first entry whose shown
        // text or data equals tag.
        Iterator iterator = this.allCommands.iterator();

        CmdModel model;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            model = (CmdModel) iterator.next();
        } while ((model.mShowText == null || !model.mShowText.equals(tag))
                && (model.mData == null || !model.mData.equals(tag)));

        this.sendCommand(model);
        return true;
    }

    /**
     * 获取当前查询
     * @return 当前查询
     */
    public String getCurrentQuery() {
        return this.currentQuery;
    }

    public void refresh() {
        this.store.advance();
    }

    /**
     * 恢复命令
     */
    public void restoreCommands() {
        this.commands.clear();
        this.commands.addAll(this.allCommands);
        this.listView.rebuildItems();
    }

    public void clearCommands() {
        // The chip layout is cleared by a posted task rather than directly.
        MainController.getInstance().post(new ClearListTask(this));
    }

    public void cancel() {
        this.store.restart();
    }

}
