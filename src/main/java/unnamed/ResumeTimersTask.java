/*
 * Resumes web view timers on the view's looper when the host resumes, skipping the call once the
 * view has been destroyed.
 */
package unnamed;

import com.fenbedex.corelib.core.SafeRunnable;

class ResumeTimersTask extends SafeRunnable {

    final WebBridgeHost owner;

    ResumeTimersTask(WebBridgeHost owner) {
        this.owner = owner;
    }

    @Override
    public void runSafely() {
        if (owner.webView != null) {
            owner.webView.resumeTimers();
        }
    }

}
