package unnamed;

import com.fenbedex.corelib.core.BaseComponent;
import com.fenbedex.corelib.core.ResultListener;
import com.fenbedex.talkmoment.MainController;

import org.json.JSONObject;

/**
 * Runs NLP scripts through a lazily created WebBridgeHost.
 */
public class NlpManager extends BaseComponent {

    public String scriptPath = StorageUtils.readAsset(context, "js/nlp.js");

    private AbstractCmdManager nlpBridge;
    private boolean initialized;

    final String wrapScript(String script) {
        // JSONObject.quote escapes the query as a JS string literal. The page callback reports its
        // result through _scriptBridger.
        return "run(" + JSONObject.quote(script) + ", function(handle){rh._scriptBridger(handle);});";
    }

    final void runScript(String script, String cmd, ResultCallback listener) {
        getBridge().createCmd(cmd, script, listener);
    }

    private AbstractCmdManager createBridge(){
        return new WebBridgeHost();
    }

    /**
     * Loads nlp.js first; the query runs 50 ms later on the main controller.
     */
    public void recognize(String script, ResultListener callback) {
        ensureLoaded();
        MainController.getInstance().postDelayed(new NlpRunTask(this, script, callback), 50);
    }

    public void release() {
        if (nlpBridge != null) {
            nlpBridge.close();
            nlpBridge = null;

        }
        // Resets the flag so the next ensureLoaded reloads the script into a new bridge.
        initialized = false;
    }

    public void ensureLoaded() {
        if (!initialized) {
            // The script path is passed as the command with no listener.
            runScript(null, scriptPath, null);
            initialized = true;
        }
    }

    public AbstractCmdManager getBridge() {
        if (nlpBridge == null) {
            nlpBridge = createBridge();
        }
        return nlpBridge;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" - ").append(hashCode());
        return sb.toString();
    }

}
