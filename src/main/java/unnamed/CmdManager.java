/*
 * Matches typed input against regex keys and runs the script commands bound to them. start loads
 * the preset and external ScriptCards into buckets, orders the keys by priority, sets ready and
 * replays input that arrived earlier. Each input is stamped with elapsedRealtime, and matchCmds
 * posts one MatchTask per matching bucket; that task starts the bucket's commands, files them as
 * pending under the stamp and stops pending commands from other stamps. Script replies go through
 * ScriptResultListener, parseResult and postResult, which store the input on the command and
 * re-sort its bucket. Most playback calls use the ScriptPager created in start, so start must run
 * first.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.fenbedex.corelib.core.BaseComponent;
import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.Task;
import com.fenbedex.corelib.core.TaskExecutor;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.chat.data.CmdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdManager extends BaseComponent {

    /**
     * Trimmed key to its Priority, the largest click count among its commands; PriorityComparator
     * reads it, so a key must be here before it enters bucketsByKey.
     */
    Map priorities;
    // inputs received before start() has run
    ArrayBlockingQueue waitingQueue = new ArrayBlockingQueue(5);
    /**
     * Every command that passed isValid, keyed by pageKey, disabled ones included; collectReady
     * and release walk it.
     */
    private Map cmdsById;
    /**
     * Pattern to bucket, a TreeMap built in loadCmds; it is also the lock shared by registration,
     * matching and re-sorting.
     */
    private Map bucketsByKey;
    /**
     * False until start has loaded the commands; handleResult parks input while it is false.
     */
    private boolean ready;
    private Map keyById;
    private ListChangeListener listener;
    /**
     * Input stamp to the commands started for that input; created lazily, and it is the lock for
     * every read and write.
     */
    private Map pendingByTime;
    /**
     * Outcome of the last matchCmds call, read by advance and isMatched.
     */
    private boolean matched;
    /**
     * Last command dispatched; ShowCurrentTask and advance read it.
     */
    ScriptCard currentCmd;
    ScriptPager engine;

    public CmdManager() {
    }

    /**
     * Any parse or conversion failure is logged and yields null.
     */
    private static CmdModel parseCmd(ScriptCard script, String cmdJson) {
        CmdModel model = null;

        try {
            JSONObject json = new JSONObject(cmdJson);
            model = toCmdModel(script, json);
        } catch (Exception e) {
            Logger.error("gyy:" + e.getLocalizedMessage());
        }

        return model;
    }

    private static CmdModel toCmdModel(ScriptCard script, JSONObject obj) {
        return CmdModelParser.parseCmd(script, obj);
    }

    private ResultCallback createListener(ScriptCard script) {
        return new ScriptResultListener(this, script);
    }

    // stops every pending command not started at the given time and keeps only that time's list
    void flushPending(long time) {
        // Example: with pending {100:[A,B], 200:[B,C]} and time 200, the list at 100 stops A,
        // spares B because it is in the kept list, and is emptied; the map ends as {200:[B,C]}.
        if (this.pendingByTime != null) {
            synchronized (this.pendingByTime) {
                // Read before the loop so recycleCmds can spare commands that are also pending for
                // this stamp.
                List pendingList = (List) this.pendingByTime.get(time);
                Iterator it = this.pendingByTime.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    long entryTime = ((Long) entry.getKey()).longValue();
                    List cmds = (List) entry.getValue();
                    if (time != entryTime) {
                        this.recycleCmds(cmds, pendingList);
                    }
                }

                // Clearing and putting back only the kept list drops every other stamp in one
                // step.
                this.pendingByTime.clear();
                if (pendingList != null && pendingList.size() > 0) {
                    this.pendingByTime.put(time, pendingList);
                }
            }
        }

    }

    /**
     * Each bucket's key is tested as a regex against the whole lower-cased input, in the TreeMap's
     * priority order. Every match posts its own MatchTask, so several buckets can run for one
     * input. Example: "#FFF" lowers to "#fff", which fully matches "(rgba|argb|rgb|0x|#).*".
     */
    private void matchCmds(long time, String input) {
        boolean matched = false;
        synchronized (this.bucketsByKey) {
            Iterator it = this.bucketsByKey.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String pattern = (String) entry.getKey();
                CmdBucket bucket = (CmdBucket) entry.getValue();
                if (bucket != null) {
                    // The keys are lower-case, so matching and the matched commands both use the
                    // lower-cased input.
                    String lowerInput = input.toLowerCase();
                    // A key that is not a valid regex throws here; the exception is swallowed so
                    // the remaining keys are still tried.
                    try {
                        boolean match = Pattern.matches(pattern, lowerInput);
                        if (match) {
                            Logger.info("CW", "Match cmd for key:" + pattern);
                            try {
                                MainController.getInstance().post(new MatchTask(this, time, lowerInput, bucket));
                            } catch (Exception ignored) {
                            }
                            matched = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        // Nothing is pending under a fresh stamp, so the ClearCacheTask run here stops every
        // pending command, while IdleTask resets the view.
        if (!matched) {
            MainController.getInstance().post(new IdleTask(this));
            TaskExecutor.execute(new ClearCacheTask(this, time));
            this.postToMain((ScriptCard) null);
        } else {
            MainController.getInstance().post(new ShowCurrentTask(this));
        }

        this.matched = matched;
    }

    /**
     * Starts each command, passes it the input and makes it current, so currentCmd ends as the
     * bucket's last command. The list is then filed as pending under time.
     */
    void dispatchResults(long time, String input, List cmds) {
        Iterator it;
        ScriptCard cmd;
        if (cmds != null) {
            it = cmds.iterator();

            while (it.hasNext()) {
                cmd = (ScriptCard) it.next();
                cmd.start();
                cmd.invoke(input);
                this.currentCmd = cmd;
                this.postToMain(cmd);
            }
        }

        this.addPending(time, cmds);
    }

    /**
     * Double-checked creation on this, so concurrent first calls build a single map; the stamp's
     * list is created or extended and put back.
     */
    private void addPending(long time, List cmds) {
        if (this.pendingByTime == null) {
            synchronized (this) {
                if (this.pendingByTime == null) {
                    this.pendingByTime = new HashMap();
                }
            }
        }

        synchronized (this.pendingByTime) {
            List pendingList = (List) this.pendingByTime.get(time);
            if (pendingList == null) {
                pendingList = new ArrayList();
            }

            ((List) pendingList).addAll(cmds);
            this.pendingByTime.put(time, pendingList);
        }
    }

    /**
     * Holds the pendingByTime lock, as flushPending and addPending do, while it iterates.
     */
    private void notifyPending(Task task) {
        // For each pending command across all stamps, sets task.item and then runs task.execute;
        // pause and resume pass PauseCmdTask and ResumeCmdTask.
        if (task != null && this.pendingByTime != null) {
            synchronized (this.pendingByTime) {
                Iterator entries = this.pendingByTime.entrySet().iterator();

                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    List cmds = (List) entry.getValue();
                    if (cmds != null) {
                        Iterator it = cmds.iterator();

                        while (it.hasNext()) {
                            ScriptCard cmd = (ScriptCard) it.next();
                            task.item = cmd;
                            task.execute();
                        }
                    }
                }
            }
        }

    }

    /**
     * Raises the key's priority to the largest click count seen: with counts 3 then 8 it becomes
     * 8, and a later 5 leaves it at 8.
     */
    private void registerCmd(String key, ScriptCard cmd) {
        Priority priority = (Priority) this.priorities.get(key);
        int pri = cmd.getClickCount();
        if (priority == null) {
            priority = new Priority(this, pri);
        } else {
            priority.priority = priority.priority >= pri ? priority.priority : pri;
        }

        // Stored before the bucket is put, because the TreeMap comparator looks every key up in
        // priorities.
        this.priorities.put(key, priority);
        synchronized (this.bucketsByKey) {
            CmdBucket bucket = (CmdBucket) this.bucketsByKey.get(cmd.pageName);
            if (bucket == null) {
                bucket = new CmdBucket(this);
            }

            bucket.addCmd(cmd);
            // Also inserts a bucket created just above.
            this.bucketsByKey.put(cmd.pageName, bucket);
        }

        this.keyById.put(cmd.pageKey, key);
        Logger.info("CW", "enable add " + cmd.toString());
    }

    /**
     * Stops each old command that is not also in newCmds, then empties the old list while holding
     * that list's lock.
     */
    private void recycleCmds(List oldCmds, List newCmds) {
        Iterator it;
        if (oldCmds != null) {
            synchronized (oldCmds) {
                it = oldCmds.iterator();

                while (it.hasNext()) {
                    ScriptCard cmd = (ScriptCard) it.next();
                    if (cmd != null && (newCmds == null || !newCmds.contains(cmd))) {
                        cmd.stop();
                    }
                }

                oldCmds.clear();
            }
        }

    }

    /**
     * ExecuteTask is scheduled in the background only when parsing produced commands; the flag
     * comes back unchanged.
     */
    boolean postResult(ScriptCard script, String input, boolean matched) {
        if (matched) {
            TaskExecutor.execute(new ExecuteTask(this, script, input));
        }

        return matched;
    }

    // re-inserts the command's bucket and re-sorts its commands
    void touchBucket(ScriptCard cmd) {
        // Holding bucketsByKey keeps the re-sort from interleaving with matchCmds or loadCmds as
        // they walk the same buckets.
        synchronized (this.bucketsByKey) {
            CmdBucket bucket = (CmdBucket) this.bucketsByKey.get(cmd.pageName);
            if (bucket != null) {
                this.bucketsByKey.remove(cmd.pageName);
                this.bucketsByKey.put(cmd.pageName, bucket);
                bucket.sortCmds();
            }

        }
    }

    /**
     * Text starting with "[" is read as an array of command objects, and each one converts and is
     * added to CommandManager; the result becomes true once any element yields a command. Other
     * text is parsed as one object, which is added too, but the result stays false, so postResult
     * schedules nothing for it.
     */
    static boolean parseResult(ScriptCard script, String key, String resultItems) {
        boolean flag = false;
        if (resultItems.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(resultItems);

                for (int i = 0; i < array.length(); ++i) {
                    JSONObject model = array.getJSONObject(i);
                    CmdModel cmd = toCmdModel(script, model);
                    if (cmd != null) {
                        CommandManager.getInstance().addCommand(cmd);
                        flag = true;
                    }
                }
            } catch (JSONException e) {
                Logger.error("gyy:" + e.getLocalizedMessage());
            }
        } else {
            CmdModel cmd = parseCmd(script, resultItems);
            if (cmd != null) {
                CommandManager.getInstance().addCommand(cmd);
            }
        }

        return flag;
    }

    private void postToMain(ScriptCard cmd) {
        // A new Handler on the main looper is created for each call.
        new Handler(Looper.getMainLooper()).post(new NoopTask(this));
    }

    /**
     * Builds the four maps once, under a double-checked lock on this. bucketsByKey orders its keys
     * with PriorityComparator, which reads the priorities map created alongside it.
     */
    private void loadCmds(List cmds) {
        if (this.bucketsByKey == null) {
            synchronized (this) {
                if (this.bucketsByKey == null) {
                    this.cmdsById = new HashMap();
                    // keys ordered by their priority
                    this.bucketsByKey = new TreeMap(new PriorityComparator(this));
                    this.priorities = new HashMap();
                    this.keyById = new HashMap();
                }
            }
        }

        // Only registered commands go into this list, and the listener receives this list.
        ArrayList validCmds = new ArrayList();
        synchronized (this.bucketsByKey) {
            if (cmds != null && cmds.size() > 0) {
                Iterator it = cmds.iterator();

                while (it.hasNext()) {
                    ScriptCard cmd = (ScriptCard) it.next();
                    // Any command passing isValid lands in cmdsById, but only an enabled one with
                    // a non-blank pageName is registered; a pageName of only spaces is stored yet
                    // never matched.
                    if (cmd != null && cmd.isValid()) {
                        this.cmdsById.put(cmd.pageKey, cmd);
                        if (cmd.enabled && cmd.pageName != null) {
                            String key = cmd.pageName.trim();
                            if (!key.equals("")) {
                                this.registerCmd(key, cmd);
                                validCmds.add(cmd);
                                Logger.info("CW", "Add key: " + key);
                            }
                        }
                    }
                }
            }

            // Re-sorts every bucket so that commands added in any order end up ordered by click
            // count.
            Iterator buckets = this.bucketsByKey.entrySet().iterator();

            while (buckets.hasNext()) {
                Map.Entry entry = (Map.Entry) buckets.next();
                CmdBucket bucket = (CmdBucket) entry.getValue();
                if (bucket != null) {
                    bucket.sortCmds();
                }
            }
        }

        if (this.listener != null) {
            this.listener.onListChanged(validCmds);
        }

        Logger.info("CW", "Cmds Ready");

    }

    /**
     * Before ready is set, a background QueueTask parks the input in waitingQueue; after that, the
     * input is matched on the calling thread.
     */
    final void handleResult(String input) {
        Logger.info("CW", "Result listen invoke: " + input);

        if (!ready) {
            TaskExecutor.execute(new QueueTask(this, input));
        } else {
            this.processInput(input);
            Logger.info("CW", "run in main looper: " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    final void processInput(String input) {
        // The elapsedRealtime stamp is what later flushPending calls compare against.
        this.matchCmds(SystemClock.elapsedRealtime(), input);
    }

    /**
     * Refreshes each stored command before checking enabled; disabled commands are left out.
     */
    private List collectReady() {
        ArrayList validCmds = new ArrayList();
        if (this.cmdsById != null) {
            Iterator it = this.cmdsById.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ScriptCard cmd = (ScriptCard) entry.getValue();
                if (cmd != null) {
                    cmd.refresh();
                    if (cmd.enabled) {
                        validCmds.add(cmd);
                    }
                }
            }
        }

        return validCmds;
    }

    private void flushWaiting() {
        // Runs in the background, so waiting inputs are replayed off the thread that called start.
        TaskExecutor.execute(new DrainQueueTask(this));
    }

    public CmdManager setListener(ListChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public void addCmdModel(CmdModel cmd) {
        engine.runCommand(cmd);
    }

    public void sendInput(String input) {
        engine.switchState(input);
    }

    /**
     * Commands are loaded before ready is set, so input arriving during loading is queued, and the
     * queue is drained only after ready is true. InitTask runs 100 ms later on MainController and
     * uses engine, which is assigned before InitTask is posted.
     */
    public void start(List externalCmds) {
        this.loadCmds(this.buildDefaultCmds(externalCmds));
        engine = new ScriptPager();
        MainController.getInstance().postDelayed(new InitTask(this), 100L);
        this.ready = true;
        this.flushWaiting();
    }

    /**
     * Appends three built-in ScriptCards to the caller's list, or to a new list when preset is
     * null, and returns that list. Each card gets a pattern key, a script read from assets, the
     * entry function name run and a ScriptResultListener for replies.
     */
    public List buildDefaultCmds(List preset) {
        if (preset == null) {
            preset = new ArrayList();
        }

        ScriptCard cmdByColor = new ScriptCard();
        cmdByColor.pageKey = String.valueOf(1000);
        cmdByColor.logTag = "rgba";
        cmdByColor.argsTemplate = "绿茶浏览器";
        cmdByColor.extraData = "程序员的福音，设计师的大爱。试着输入0x33ff0000, #33ffff, #fff, rbga 255 255 255 0.8等色值，轻松转化，直观快捷。";
        cmdByColor.pageName = "(rgba|argb|rgb|0x|#).*";
        cmdByColor.startScript = StorageUtils.readAsset(context, "js/color.js");
        cmdByColor.callbackName = "run";
        cmdByColor.callback = this.createListener(cmdByColor);
        preset.add(cmdByColor);

        ScriptCard cmdByDianping = new ScriptCard();
        cmdByDianping.pageKey = String.valueOf(1001);
        cmdByDianping.logTag = "dianping";
        cmdByDianping.pageName = "(dianping|点评).*";
        cmdByDianping.startScript = StorageUtils.readAsset(context, "js/dianping.js");
        cmdByDianping.callbackName = "run";
        cmdByDianping.callback = this.createListener(cmdByDianping);
        preset.add(cmdByDianping);

        ScriptCard cmdByExpress = new ScriptCard();
        cmdByExpress.pageKey = String.valueOf(1002);
        cmdByExpress.logTag = "快递";
        cmdByExpress.argsTemplate = "如是我闻";
        cmdByExpress.pageName = "(kuaidi|快递|express).*";
        cmdByExpress.level = 1;
        cmdByExpress.extraData = "你们是不是还在使用浏览器百度搜索快递查询呢？或者下载快递软件APP呢？赶快使用神奇搜索框吧，输入“快递”，再输入单号就可以快速查询到你的快递信息！";
        cmdByExpress.startScript = StorageUtils.readAsset(context, "js/express.js");
        cmdByExpress.callbackName = "run";
        cmdByExpress.callback = this.createListener(cmdByExpress);
        // Bucket and key order are taken from getClickCount(), not from this field directly.
        cmdByExpress.clickCount = 8;
        preset.add(cmdByExpress);

        return preset;
    }

    /**
     * Unlike loadCmds, this reports every enabled command, registered or not.
     */
    public void notifyCmdsReady() {
        List list = this.collectReady();
        if (this.listener != null) {
            this.listener.onListChanged(list);
        }

    }

    /**
     * A background ResultPostTask calls handleResult with this input.
     */
    public void postInput(String cmd) {
        TaskExecutor.execute(new ResultPostTask(this, cmd));
    }

    public void updateInput(String input) {
        engine.notifyItemClick(input);
    }

    /**
     * Pending commands are paused before the engine; resume follows the same order.
     */
    public void pause() {
        this.notifyPending(new PauseCmdTask(this));
        engine.pause();
    }

    public void resume() {
        this.notifyPending(new ResumeCmdTask(this));
        engine.resume();
    }

    /**
     * Destroys every loaded command, registered or not, then the engine.
     */
    public void release() {
        Iterator it;
        if (this.cmdsById != null) {
            it = this.cmdsById.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ScriptCard cmd = (ScriptCard) entry.getValue();
                if (cmd != null) {
                    cmd.destroy();
                }
            }
        }

        engine.destroy();
    }

    public void advance() {
        // currentCmd is null if a match was recorded before any command was dispatched; there is
        // nothing to advance yet.
        if (matched) {
            // A match can be recorded before MatchTask has set currentCmd, hence the null check.
            if (currentCmd != null) {
                currentCmd.rerun();
            }
        } else {
            engine.loadMore3();
        }
    }

    public void pauseScript() {
        engine.pauseScript();
    }

    public void resumeScript() {
        engine.resumeScript();
    }

    public boolean isMatched() {
        return matched;
    }

    public void restart() {
        // Goes to the engine regardless of the last match.
        engine.loadMore3();
    }
}
