/*
 * Receives the value returned by evaluateJavascript, casts it to String and passes it to
 * onScriptResult, which does nothing with it.
 */
package unnamed;

import android.webkit.ValueCallback;

class JsValueCallback implements ValueCallback {

    final JsEvaluateTask task;

    JsValueCallback(JsEvaluateTask task) {
        this.task = task;
    }

    public void onScriptResult(String result) {

    }

    @Override
    public void onReceiveValue(Object value) {
        onScriptResult((String) value);
    }

}
