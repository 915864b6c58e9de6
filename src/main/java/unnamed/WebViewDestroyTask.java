/*
 * Destroys the host's web view on its looper and clears the field, so later tasks skip it and a
 * second destroy does nothing.
 */
package unnamed;

import com.fenbedex.corelib.core.SafeRunnable;

class WebViewDestroyTask extends SafeRunnable {

    final WebBridgeHost owner;

    WebViewDestroyTask(WebBridgeHost owner) {
        this.owner = owner;
    }

    @Override
    public void runSafely() {
        if (owner.webView != null) {
            owner.webView.destroy();
            owner.webView = null;
        }
    }

}
