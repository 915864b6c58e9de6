/*
 * Runs one bridge script inside the web view on the view's looper, choosing the evaluation call by
 * Android version.
 */
package unnamed;

import android.os.Build;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.SafeRunnable;

class JsEvaluateTask extends SafeRunnable {

    final WebBridgeHost owner;
    final String script;

    JsEvaluateTask(WebBridgeHost owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void runSafely() {
        // Skipped once WebViewDestroyTask has cleared the view, so commands sent after close are
        // dropped.
        if (owner.webView != null) {
            Logger.debug("CW", "load js:" + script);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                //调用JavaScript evaluateJavascript方法
                owner.webView.evaluateJavascript(script, new JsValueCallback(this));
            }else {
                // Before KitKat the script runs as a javascript: URL and no return value comes
                // back.
                String jsUrl="javascript:"+script;
                owner.webView.loadUrl(jsUrl);
            }
        }
    }

}
