/*
 * Recognizes a query by running it through the nlp.js script in a lazily created WebBridgeHost.
 * recognize makes sure nlp.js has been sent once, then posts NlpRunTask, which sends the wrapped
 * query and gets a true or false result through NlpResultHandler. release closes the bridge so the
 * next use builds a new one and sends nlp.js again.
 */
package unnamed;

import com.fenbedex.corelib.core.BaseComponent;
import com.fenbedex.corelib.core.ResultListener;
import com.fenbedex.talkmoment.MainController;

import org.json.JSONObject;

public class NlpManager extends BaseComponent {

    /**
     * Read from assets when the manager is built, using the inherited context.
     */
    public String nlpScript = StorageUtils.readAsset(context, "js/nlp.js");

    private AbstractCmdManager nlpBridge;
    private boolean initialized;

    /**
     * JSONObject.quote escapes the query into a JS string literal: query a"b gives run("a\"b",
     * function(handle){rh._scriptBridger(handle);}); and the page answers through the
     * _scriptBridger handler.
     */
    final String wrapScript(String query) {
        return "run(" + JSONObject.quote(query) + ", function(handle){rh._scriptBridger(handle);});";
    }

    final void runScript(String extra, String cmd, ResultCallback listener) {
        getBridge().createCmd(cmd, extra, listener);
    }

    private AbstractCmdManager createBridge(){
        return new WebBridgeHost();
    }

    public void recognize(String query, ResultListener callback) {
        ensureLoaded();
        // The run is posted through MainController with a delay of 50 rather than run inline.
        MainController.getInstance().postDelayed(new NlpRunTask(this, query, callback), 50);
    }

    public void release() {
        if (nlpBridge != null) {
            nlpBridge.close();
            nlpBridge = null;

        }
        // Reset even when no bridge existed, so the next ensureLoaded sends nlp.js again.
        initialized = false;
    }

    public void ensureLoaded() {
        if (!initialized) {
            // nlp.js is passed as the command with no listener.
            runScript(null, nlpScript, null);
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
