/*
 * Routes events from a WebView prompt to handlers registered per integer event type. handleEvent
 * parses the prompt message into a WebPageEvent, dispatches it, and confirms the prompt with the
 * handler's return value. dispatch answers an empty string when no handler is registered.
 */
package com.fenbedex.talkmoment;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class JsEventRouter {

    public static JsEventRouter getInstance() {
        if (instance == null) {
            synchronized (JsEventRouter.class) {
                if (instance == null) {
                    instance = new JsEventRouter();
                }
            }
        }
        return instance;
    }

    private static JsEventRouter instance;

    private Map handlers;

    private JsEventRouter() {
        handlers = new HashMap();
    }

    public String dispatch(WebView webView, int eventType, String eventData) {
        // The int key is boxed to Integer here, as in registerHandler; registering the same type
        // again replaces the earlier handler.
        JsEventHandler handler = (JsEventHandler) handlers.get(eventType);
        return handler != null ? handler.handle(webView, eventType, eventData)
                : "";
    }

    public void registerHandler(int eventType, JsEventHandler handler) {
        handlers.put(eventType, handler);
    }

    public boolean handleEvent(WebView webView, String msg,
                               JsPromptResultWrapper result) {
        WebPageEvent event = WebPageEvent.parse(msg);
        // False tells the caller the message held no event, and the prompt is left unconfirmed
        // here.
        if (event == null) {
            return false;
        }
        String ret = dispatch(webView, event.type, event.data);
        if (result != null) {
            result.confirm(ret);
        }
        return true;
    }

}
