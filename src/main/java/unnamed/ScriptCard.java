package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.corelib.core.utils.LeBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A script command: its startScript is loaded into a hidden WebBridgeHost and each input runs
 * callbackName(input), the way NlpManager runs nlp.js. Every result goes to callback with the input
 * as the extra. A result item may also carry "color" (an ARGB int) and "icon" (a base64 image),
 * which loadColor and load hand to the views once the result for the current input is in.
 */
public class ScriptCard {

    public String pageKey;
    public String pageName;
    public String logTag;
    public String argsTemplate;
    public String extraData;
    public String startScript;
    public String callbackName;
    public String clickScript;
    public ResultCallback callback;
    public int level;
    public int clickCount;
    public boolean enabled = true;
    /**
     * -1 means no colour. An opaque white result, 0xFFFFFFFF, is also -1 and reads as no colour.
     */
    public int colorValue = -1;
    public Bitmap icon;

    AbstractCmdManager bridge;
    // the input of the last run and the input last stored by setArgs
    private String input;
    private String args;
    // true once a result for the current input has come back
    private boolean answered;
    // true from start() until the start script has gone out with the first call
    private boolean scriptPending;
    /**
     * Callbacks waiting for the current input's result, guarded by this. Every invoke and stop
     * clears them, so a callback registered for an earlier input is never called.
     */
    private final List iconCallbacks = new ArrayList();
    private final List colorCallbacks = new ArrayList();

    // Reads color and icon from a result, then passes it on to the command's callback.
    final ResultCallback resultHandler = new ResultCallback() {
        @Override
        public boolean onResult(String cmd, Object extra, String result) {
            readResult(result);
            // callback is read on every result, so it must be set before the first invoke.
            return callback.onResult(cmd, extra, result);
        }
    };

    public ScriptCard() {
    }

    /**
     * Creates the bridge; the start script is loaded with the first invoke, as one command, since
     * the bridge queues each command from a worker of its own and two could arrive out of order.
     * Does nothing while it is already running.
     */
    public void start() {
        if (bridge == null) {
            bridge = new WebBridgeHost();
            // scriptPending is set only when a new bridge is made, so calling start again does not
            // load the start script twice.
            scriptPending = true;
        }
    }

    /**
     * Runs callbackName(input); the script answers through _scriptBridger.
     */
    public void invoke(String input) {
        synchronized (this) {
            // A new input resets answered under the same lock readResult takes, so load and
            // loadColor wait for the next result.
            this.input = input;
            this.answered = false;
            iconCallbacks.clear();
            colorCallbacks.clear();
        }
        // JSONObject.quote turns input into a quoted, escaped string literal; for example a"b
        // becomes "a\"b". Quotes or newlines in the input therefore cannot break the call.
        String script = callbackName + "(" + JSONObject.quote(input)
                + ", function(handle){rh._scriptBridger(handle);});";
        // Only the first call carries the start script, as startScript + "\n" + the call.
        if (scriptPending) {
            scriptPending = false;
            script = startScript + "\n" + script;
        }
        // input travels with the result as its extra, so the callback can tell which run answered.
        bridge.createCmd(script, input, resultHandler);
    }

    /**
     * Drops the listeners, so results of this run are no longer delivered.
     */
    public void stop() {
        if (bridge != null) {
            bridge.clearListeners();
        }
        synchronized (this) {
            iconCallbacks.clear();
            colorCallbacks.clear();
        }
    }

    public void pause() {
        if (bridge != null) {
            bridge.onPause();
        }
    }

    public void resume() {
        if (bridge != null) {
            bridge.onResume();
        }
    }

    /**
     * Loads the start script again into the running bridge.
     */
    public void refresh() {
        if (bridge != null) {
            // No listener is passed, so this result does not go through resultHandler and leaves
            // colour and icon unchanged.
            bridge.createCmd(startScript, null, null);
        }
    }

    public void destroy() {
        stop();
        if (bridge != null) {
            bridge.close();
            // After destroy, start builds a new bridge and loads the start script again.
            bridge = null;
        }
    }

    public boolean isValid() {
        // Only these three fields are required. Without callbackName, invoke would build a call to
        // "null(".
        return pageKey != null && startScript != null && callbackName != null;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    /**
     * Runs the script again for the stored input, or for the last input if none was stored.
     */
    public void rerun() {
        // A stored args value wins over the last input even when it is older. setArgs(null) falls
        // back to the last input.
        String query = args != null ? args : input;
        if (query != null) {
            invoke(query);
        }
    }

    /**
     * Hands this card to the callback when it has an icon, null otherwise, once the current input
     * has its result.
     */
    public void load(com.fenbedex.corelib.core.ResultCallback<ScriptCard> cb) {
        synchronized (this) {
            // Checked under the lock that readResult uses to set answered, so a callback added
            // just before a result arrives is still answered.
            if (!answered) {
                iconCallbacks.add(cb);
                return;
            }
        }
        postIcon(cb);
    }

    /**
     * Hands this card to the callback with colorValue set (-1 for none), once the current input
     * has its result.
     */
    public void loadColor(Callback<ScriptCard> cb) {
        synchronized (this) {
            if (!answered) {
                colorCallbacks.add(cb);
                return;
            }
        }
        postColor(cb);
    }

    private void readResult(String result) {
        int color = -1;
        Bitmap bitmap = null;
        try {
            JSONObject item = null;
            // The result is either an array, of which only the first item is read, or a single
            // object. For example, [{"color":-16777216}] gives colour 0xFF000000.
            if (result.startsWith("[")) {
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    item = array.getJSONObject(0);
                }
            } else {
                item = new JSONObject(result);
            }
            if (item != null) {
                color = item.optInt("color", -1);
                if (item.has("icon")) {
                    bitmap = LeBitmapUtil.stringtoBitmap(item.getString("icon"));
                }
            }
        } catch (Exception ignored) {
        }

        List icons;
        List colors;
        synchronized (this) {
            // Every result replaces colour and icon, even with none, so the previous input's icon
            // is never shown.
            colorValue = color;
            icon = bitmap;
            answered = true;
            icons = new ArrayList(iconCallbacks);
            colors = new ArrayList(colorCallbacks);
            iconCallbacks.clear();
            colorCallbacks.clear();
        }
        // Called outside the lock; each call only posts to the main thread.
        for (int i = 0; i < icons.size(); i++) {
            postIcon((com.fenbedex.corelib.core.ResultCallback<ScriptCard>) icons.get(i));
        }
        for (int i = 0; i < colors.size(); i++) {
            postColor((Callback<ScriptCard>) colors.get(i));
        }
    }

    // The callbacks change views, so they run on the main thread.
    private void postIcon(final com.fenbedex.corelib.core.ResultCallback<ScriptCard> cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // icon is read when the runnable runs, not when it is posted, so a later result
                // may already have replaced it.
                cb.onResult(icon != null ? ScriptCard.this : null);
            }
        });
    }

    private void postColor(final Callback<ScriptCard> cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(ScriptCard.this);
            }
        });
    }

    @Override
    public String toString() {
        return "ScriptCard{" + pageKey + ", " + logTag + ", " + pageName + "}";
    }
}
