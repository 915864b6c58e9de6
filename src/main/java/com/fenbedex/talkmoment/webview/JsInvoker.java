/*
 * Drives the page's onGreenTeaEvent function and injects script files. Each event method builds a
 * call such as onGreenTeaEvent(3, '') from its event code and an escaped string argument and runs
 * it through JsEvaluator. injectJsFile reads an asset once per file name and keeps it in a static
 * map shared by every caller.
 */
package com.fenbedex.talkmoment.webview;

import android.content.Context;

import com.fenbedex.corelib.core.INoProGuard;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageUtils;

public class JsInvoker implements INoProGuard {
    private static final String FUNCTION_NAME = "onGreenTeaEvent";

    private static final int TYPE_JS_INVOKE_TEST = 0x1;

    private static final int TYPE_JS_INVOKE_ADDTOUCHLISTENER = 0x2;

    private static final int TYPE_JS_INVOKE_SHOWBODY = 0x3;

    private static final int TYPE_JS_INVOKE_HIDEBODY = 0x4;

    /**
     * 0x14 is event 20, the only event code here visible outside this class.
     */
    public static final int TYPE_NOTIFY_DOWNLOAD_AND_INSTALL = 0x14;

    private static final int TYPE_JS_INVOKE_NOTIFYAPPADDED = 0xa;

    /**
     * Never cleared; a null asset read is stored too, and since get then returns null the asset is
     * read again on the next request.
     */
    private static Map assetContentMap = new HashMap();

    public static void addTouchListener(BrowserWebView webView, boolean force) {
        invokeTalkMomentEvent(webView, JsInvoker.TYPE_JS_INVOKE_ADDTOUCHLISTENER, "", force);
    }

    private static String formFunction(int event, String arg) {
        // A null arg escapes to null and concatenates as the text null, giving onGreenTeaEvent(10,
        // 'null').
        String params = "(" + event + ", '" + escapeJsString(arg) + "')";

        return FUNCTION_NAME + params;
    }

    // 转义参数，使其只能作为单引号字符串字面量出现在脚本中
    private static String escapeJsString(String arg) {
        if (arg == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again: it's becomes it\'s.
        return arg.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String getContent(Context context, String fileName) {
        String content = (String) assetContentMap.get(fileName);

        if (content == null) {
            content = loadContent(context, fileName);
            assetContentMap.put(fileName, content);
        }

        return content;
    }

    public static void hideBody(BrowserWebView webView, boolean force) {
        invokeTalkMomentEvent(webView, JsInvoker.TYPE_JS_INVOKE_HIDEBODY, "", force);
    }

    public static void injectJsContent(BrowserWebView webView, String js, boolean force) {
        JsEvaluator.injectJs(webView, js, force);
    }

    public static void injectJsFile(Context context, BrowserWebView webView, String filename,
                                    boolean force) {
        String js = getContent(context, filename);
        JsEvaluator.injectJs(webView, js, force);
    }

    public static void invokeTalkMomentEvent(BrowserWebView webView, int event, String arg,
                                             boolean force) {
        String js = formFunction(event, arg);
        // invokeJs adds a semicolon, so hideBody runs onGreenTeaEvent(4, '');.
        JsEvaluator.invokeJs(webView, js, force);
    }

    private static String loadContent(Context context, String fileName) {
        return StorageUtils.readAsset(context, fileName);
    }

    public static void notifyAppAdded(BrowserWebView webView, String arg, boolean force) {
        invokeTalkMomentEvent(webView, JsInvoker.TYPE_JS_INVOKE_NOTIFYAPPADDED, arg, force);
    }

    public static void showBody(BrowserWebView webView, boolean force) {
        invokeTalkMomentEvent(webView, JsInvoker.TYPE_JS_INVOKE_SHOWBODY, "", force);
    }

    public static void test(BrowserWebView webView, boolean force) {
        invokeTalkMomentEvent(webView, JsInvoker.TYPE_JS_INVOKE_TEST, "", force);
    }
}
