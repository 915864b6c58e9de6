/*
 * Pauses web view timers on the view's looper when the host pauses; WebView.pauseTimers acts on
 * all web views in the process, not just this one.
 */
package unnamed;

import com.fenbedex.corelib.core.SafeRunnable;

class PauseTimersTask extends SafeRunnable {

    final WebBridgeHost owner;

    PauseTimersTask(WebBridgeHost owner) {
        this.owner = owner;
    }

    @Override
    public void runSafely() {
        if (owner.webView != null) {
            owner.webView.pauseTimers();
        }
    }

}
