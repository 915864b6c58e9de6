/*
 * Handles one web page event type and returns the text that confirms the page's prompt.
 */
package com.fenbedex.talkmoment;

import android.webkit.WebView;

public interface JsEventHandler {

	String handle(WebView webView, int eventType, String eventData);

}
