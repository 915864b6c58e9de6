/*
 * Drives a page card's native bridge the way the page's own script would. openPage shows a url
 * through ChatController.showDialog and returns the WebCard that loaded it. send hands a message
 * with a fresh callback id to bridge.dispatch on a thread named "JavaBridge". answer then waits
 * until the WebView's last loaded url is the javascript:callbackFromNative call carrying that id,
 * and parses its JSON argument; call joins send and answer. The tests cover toasts, vibration,
 * device info, the user id, _rjax through the stub server, share selection, client storage in the
 * card and in the hidden bridge page, the three entry points for messages, and the full-screen
 * page event.
 */
package com.fenbedex.talkmoment.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.JsPromptResult;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.webview.JsWebView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.ChatController;
import unnamed.CommandManager;

/** A page calls the native functions and reads the answers callbackFromNative gets. */
public class PageBridgeTest extends AppTestBase {
    /**
     * Counter for callback ids, raised before each use, so the first message of a test gets
     * "cb_1". JUnit makes a new instance for each test, so the count starts again in each one.
     */
    private int nextId;

    @Test
    public void pageCallsNativeFunctions() throws Exception {
        startApp();
        // The page's answer to getUserId is compared with this value later, so the test waits
        // until ChatController holds a non-zero id.
        waitFor("user id", () -> ChatController.getInstance().getUserId() != 0);
        WebCard card = openPage("http://news.newsfeed.example/article/1");
        JsWebView page = card.mWebView;

        // call returns only after the answer arrives; idle(0) then runs the main-thread work that
        // shows the toast.
        call(page, "_rtoast", "{\"content\":\"你好\"}");
        idle(0);
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // send does not wait for an answer; the idle alone lets the notification's toast appear.
        send(page, "_rnotification", "{\"content\":\"通知\"}");
        idle(0);
        assertEquals("通知", ShadowToast.getTextOfLatestToast());
        // "during" is the vibration length in milliseconds, which the Vibrator shadow records.
        send(page, "_rvibra", "{\"during\":300}");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        JSONObject info = call(page, "_rgetAndroidInfo", "");
        assertEquals("success", info.getString("result_code"));
        // sdk_int is the SDK level the test runs under, which these checks expect to be 35.
        assertEquals(35, info.getJSONObject("result_value").getInt("sdk_int"));
        assertTrue(info.getJSONObject("result_value").getInt("screen_width") > 0);

        JSONObject uid = call(page, "getUserId", "");
        assertEquals(ChatController.getInstance().getUserId(), uid.getJSONObject("result_value").getInt("uid"));

        // The request goes to the stub server: it records the target's host and path as "GET
        // updates.example/version/version.html", and the body it returns contains version_code.
        JSONObject ajax = call(page, "_rjax", "{\"url\":\"http://updates.example/version/version.html\"}");
        assertEquals("success", ajax.getString("result_code"));
        assertTrue(ajax.getJSONObject("result_value").getString("result").contains("version_code"));
        assertTrue(stub.requests().contains("GET updates.example/version/version.html"));

        // With no screen-on request possible here, the answer is "fail".
        assertEquals("fail", call(page, "_rscreenOn", "").getString("result_code"));

        // A selection array sets share type 1 and keeps the "p" text as the share value; empty
        // params reset the type to 0.
        send(page, "setSelectedShareContent", "[{\"p\":\"选中的字\"}]");
        assertEquals(1, card.mShareType);
        assertEquals("选中的字", card.mShareValue);
        send(page, "setSelectedShareContent", "");
        assertEquals(0, card.mShareType);
    }

    /** A page of another site (a typed address) gets no native function; it may still report its share selection. */
    @Test
    public void otherSitesPageIsRefused() throws Exception {
        startApp();
        WebCard card = openPage("http://page.example/");
        JsWebView page = card.mWebView;
        send(page, "getUserId", "");
        send(page, "_rgetAndroidInfo", "");
        // The sleep gives work started off the main thread time to post its answer; idle then runs
        // any such answer before the check.
        Thread.sleep(200);
        idle(100);
        // Had any callbackFromNative been loaded, the last loaded url would no longer be the
        // page's own address.
        assertEquals("no answer reaches the page", "http://page.example/", shadowOf(page).getLastLoadedUrl());
        send(page, "setSelectedShareContent", "[{\"p\":\"选中的字\"}]");
        assertEquals(1, card.mShareType);
    }

    /** _rjax sends the page's headers; a missing url or a failed request answers "fail". */
    @Test
    public void ajaxSendsHeadersAndFails() throws Exception {
        startApp();
        JsWebView page = openPage("http://news.newsfeed.example/article/1").mWebView;
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 takes a free loopback port. Each request records its path and X-Page header, and
        // is answered with "ok", whose 2 bytes match the declared length.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", ex -> {
            seen.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("X-Page"));
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        recorder.start();
        // _rjax requests go to the server named by this property. The finally block restores the
        // stub's url, so the calls after it and later tests use the stub again.
        System.setProperty("talkmoment.server", "http://127.0.0.1:" + recorder.getAddress().getPort());
        try {
            JSONObject answer = call(page, "_rjax", "{\"url\":\"http://page.example/data\",\"headers\":{\"X-Page\":\"abc\"}}");
            assertEquals("ok", answer.getJSONObject("result_value").getString("result"));
            // The target's host and path arrive as the request path, and the header the page
            // passed is forwarded unchanged.
            assertEquals("[/page.example/data abc]", seen.toString());
        } finally {
            recorder.stop(0);
            System.setProperty("talkmoment.server", stub.url());
        }
        // An empty url answers "fail", and so does a url whose request does not succeed.
        assertEquals("fail", call(page, "_rjax", "{\"url\":\"\"}").getString("result_code"));
        assertEquals("fail", call(page, "_rjax", "{\"url\":\"http://nothing.example/x\"}").getString("result_code"));
    }

    /** removeClientItem really removes, in a page card and in the hidden bridge page. */
    @Test
    public void clientStorageInCardAndBridgeHost() throws Exception {
        startApp();
        JsWebView card = openPage("http://news.newsfeed.example/article/1").mWebView;
        // Reflection walks CommandManager's store, its engine and that engine's bridge to reach
        // the host of the hidden page.
        Object host = field(field(field(CommandManager.getInstance(), "store"), "engine"), "bridge");
        JsWebView hidden = (JsWebView) field(host, "webView");
        // Marks the hidden page as started at startup.html, as openPage does for the card's url.
        pageStarts(hidden, "file:///android_asset/startup.html");
        // Runs the same round trip on both pages: set answers true, get returns "v1", and after
        // the remove the get answer has no "result" key.
        for (JsWebView page : new JsWebView[] {card, hidden}) {
            assertTrue(call(page, "setClientItem", "{\"key\":\"k\",\"value\":\"v1\"}").getJSONObject("result_value").getBoolean("result"));
            assertEquals("v1", call(page, "getClientItem", "k").getJSONObject("result_value").getString("result"));
            call(page, "removeClientItem", "{\"key\":\"k\"}");
            assertFalse(call(page, "getClientItem", "k").getJSONObject("result_value").has("result"));
        }
        // Granting coarse location lets doGetCity answer with a city field.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(ChatController.getInstance().getUserId(),
                call(hidden, "getUserId", "").getJSONObject("result_value").getInt("uid"));
        assertTrue(call(hidden, "doGetCity", "").getJSONObject("result_value").has("city"));
    }

    /** gtscheme:// links and gt_rabbithole= links or prompts reach the bridge; a page event 124 sets full screen. */
    @Test
    public void schemeRabbitholeAndFullScreenEvents() throws Exception {
        startApp();
        JsWebView page = openPage("http://news.newsfeed.example/article/1").mWebView;
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gtscheme://" + message("_rgetAndroidInfo", "", "s1")));
        assertEquals("s1", answer(page, "s1").getString("__msg_callback_id"));
        // The message can also ride in the gt_rabbithole= query parameter of an ordinary url.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://x.example/?gt_rabbithole=" + message("getUserId", "", "s2")));
        answer(page, "s2");
        JsPromptResult result = new JsPromptResult(r -> { });
        // A prompt whose text starts with gt_rabbithole= is taken by the chrome client, which
        // returns true.
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "gt_rabbithole=" + message("getUserId", "", "s3"), "", result));
        answer(page, "s3");

        JSONObject json = new JSONObject("{\"title\":\"t\",\"type\":\"news\",\"content\":\"http://news.newsfeed.example/article/2\"}");
        // Handling a news CardModel opens its content in a WebPageHolder, which has its own
        // WebView and chrome client.
        ChatController.getInstance().handleModel(new CardModel(json));
        waitFor("page holder", () -> find(activity.getWindow().getDecorView(), WebPageHolder.class) != null);
        WebPageHolder holder = find(activity.getWindow().getDecorView(), WebPageHolder.class);
        JsWebView view = holder.mWebView;
        result = new JsPromptResult(r -> { });
        // Event type 124 with data "true" sets full screen, and the prompt is confirmed with an
        // empty string.
        assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, "", "gt_webpageevent={\"type\":\"124\",\"data\":\"true\"}", "", result));
        assertTrue(holder.mFullScreen);
        assertEquals("", result.getStringResult());
        shadowOf(view).getWebChromeClient().onJsPrompt(view, "", "gt_webpageevent={\"type\":\"124\",\"data\":\"false\"}", "", result);
        assertFalse(holder.mFullScreen);
        // a prompt the holder does not take is still answered (cancelled), so the page's script goes on
        result = new JsPromptResult(r -> { });
        assertTrue(shadowOf(view).getWebChromeClient().onJsPrompt(view, "", "gt_webpageevent={\"type\":\"3\",\"data\":\"\"}", "", result));
        assertTrue(shadowOf(result).wasCancelled());
    }

    // ---- playing the page ----

    private WebCard openPage(String url) {
        // Asserts that the card loaded exactly this url, then passes the url to pageStarts before
        // returning the card.
        ChatController.getInstance().showDialog(url);
        waitFor("page card", () -> find(activity.getWindow().getDecorView(), WebCard.class) != null);
        WebCard card = find(activity.getWindow().getDecorView(), WebCard.class);
        assertEquals(url, shadowOf(card.mWebView).getLastLoadedUrl());
        pageStarts(card.mWebView, url);
        return card;
    }

    /** Sends the call the way the page's script does: rabbithole.dispatch, on the WebView's JavaBridge thread. */
    private String send(JsWebView page, String func, String params) throws Exception {
        // The id is returned so that answer can match the reply. join makes sure dispatch has
        // finished on its own thread before idle(0) runs the work it posted to the main thread.
        String id = "cb_" + (++nextId);
        String json = message(func, params, id);
        Thread thread = new Thread(() -> page.bridge.dispatch(json), "JavaBridge");
        thread.start();
        thread.join();
        idle(0);
        return id;
    }

    private JSONObject call(JsWebView page, String func, String params) throws Exception {
        return answer(page, send(page, func, params));
    }

    /** Waits for javascript:callbackFromNative({...}) with the call's id and returns its argument. */
    private static JSONObject answer(JsWebView page, String id) throws Exception {
        String marker = "\"__msg_callback_id\":\"" + id + "\"";
        // String.valueOf turns a missing url into "null", so the check does not throw before
        // anything has loaded.
        waitFor("answer " + id, () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains(marker));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:callbackFromNative(") && url.endsWith(");"));
        // Cuts off the "javascript:callbackFromNative(" prefix and the trailing ");", which leaves
        // only the JSON object.
        return new JSONObject(url.substring("javascript:callbackFromNative(".length(), url.length() - 2));
    }
}
