/*
 * Wraps a prompt result of unknown type so it can be confirmed with a value. A platform
 * JsPromptResult is confirmed directly. Any other object is confirmed through a confirm(String)
 * method looked up by reflection on a class loaded by name, and any failure on that path is
 * silently ignored.
 */
package com.fenbedex.talkmoment;

import android.webkit.JsPromptResult;

import java.lang.reflect.Method;

public class JsPromptResultWrapper {

    Object result;

    public JsPromptResultWrapper(Object result) {
        this.result = result;
    }

    public void confirm(String value) {
        if (result != null) {
            if (result instanceof JsPromptResult) {
                ((JsPromptResult) result).confirm(value);
            } else {
                // Other WebView implementations: call their confirm method reflectively.
                try {
                    Class<?> clazz = Class.forName("com.mercury.webkit.JsPromptResult");
                    Method method = clazz.getDeclaredMethod("confirm", String.class);
                    method.setAccessible(true);
                    method.invoke(result, value);
                } catch (Exception e) {
                    // pass
                } catch (Error e) {
                    // pass
                }
            }
        }
    }

}
