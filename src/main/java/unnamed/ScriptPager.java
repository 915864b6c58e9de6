package unnamed;

import android.os.Looper;

import com.fenbedex.corelib.core.BaseComponent;
import com.fenbedex.talkmoment.chat.data.CmdModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialogue engine: runs js/dialog.js in a hidden WebBridgeHost, the way NlpManager runs
 * nlp.js. Each method calls the script function of the same name; the script answers through the
 * bridge functions (show, getRecommendList, showMessage...). A TickHandler is its clock.
 */
public class ScriptPager extends BaseComponent {

    AbstractCmdManager bridge;
    private TickHandler clock;

    public ScriptPager() {
        bridge = new WebBridgeHost();
        // Loaded in the constructor, so dialog.js is the first command on this bridge.
        bridge.createCmd(StorageUtils.readAsset(context, "js/dialog.js"), null, null);
    }

    private void runScript(String script) {
        if (bridge != null) {
            bridge.createCmd(script, null, null);
        }
    }

    private static String quote(String text) {
        // null becomes the literal null, not the string "null". Other text is quoted, for example
        // a"b becomes "a\"b".
        return text == null ? "null" : JSONObject.quote(text);
    }

    /**
     * null starts the dialogue; otherwise a state JSON such as {"state":"s9","args":"{…}"}.
     */
    public void switchState(String json) {
        runScript("switchState(" + quote(json) + ");");
    }

    public void startClock() {
        // Only one clock exists; a repeated call does nothing. Message 0 goes straight to the main
        // looper.
        if (clock == null) {
            clock = new TickHandler(Looper.getMainLooper());
            clock.sendEmptyMessage(0);
        }
    }

    /**
     * A bubble with a clickListener was tapped; the script gets its text, tag, click and
     * clickListener.
     */
    public void runCommand(CmdModel cmd) {
        JSONObject json = new JSONObject();
        try {
            json.put("text", cmd.mShowText);
            json.put("tag", cmd.mTag);
            json.put("click", cmd.mClick);
            // JSONObject.put drops the key when given a null object value, so a null text, tag or
            // listener is simply left out.
            json.put("clickListener", cmd.mClickListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON goes in as an object literal, not as a quoted string.
        runScript("runCommand(" + json.toString() + ");");
    }

    public void notifyItemClick(String query) {
        runScript("notifyItemClick(" + quote(query) + ");");
    }

    public void loadMore3() {
        runScript("loadMore3();");
    }

    public void pauseScript() {
        runScript("pauseScript();");
    }

    public void resumeScript() {
        runScript("resumeScript();");
    }

    public void pause() {
        if (clock != null) {
            // pause drops pending ticks. resume clears them again before sending a new one, so at
            // most one tick chain runs.
            clock.removeCallbacksAndMessages(null);
        }
        if (bridge != null) {
            bridge.onPause();
        }
    }

    public void resume() {
        if (clock != null) {
            clock.removeCallbacksAndMessages(null);
            clock.sendEmptyMessage(0);
        }
        if (bridge != null) {
            bridge.onResume();
        }
    }

    public void destroy() {
        if (clock != null) {
            clock.removeCallbacksAndMessages(null);
            // After destroy every script method does nothing, because runScript checks for a null
            // bridge. startClock would create a new clock.
            clock = null;
        }
        if (bridge != null) {
            bridge.close();
            bridge = null;
        }
    }
}
