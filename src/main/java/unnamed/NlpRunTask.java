/*
 * Deferred step of recognize that sends the wrapped query to the bridge with a handler that
 * reports back to the caller's callback.
 */
package unnamed;

import com.fenbedex.corelib.core.ResultListener;
import com.fenbedex.corelib.core.SafeRunnable;

class NlpRunTask extends SafeRunnable {

    final NlpManager owner;

    final String query;
    final ResultListener callback;

    NlpRunTask(NlpManager owner, String query, ResultListener callback) {
        this.owner = owner;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void runSafely() {
        owner.runScript(null, owner.wrapScript(query), new NlpResultHandler(this));
    }

}
