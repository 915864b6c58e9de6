package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared steps of the chat tests: typing, reading the chat list, playing the hidden bridge page. */
public abstract class ChatTestBase extends AppTestBase {

    static ChatController chat() {
        return ChatController.getInstance();
    }

    /** Types the text into the input bar and presses the keyboard's action key. */
    void type(String text) {
        EditText edit = find(activity.getWindow().getDecorView(), EditText.class);
        edit.setText(text);
        // The keyboard's done action is what sends the typed text.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Each message of the chat list as the list draws it: "CardClass:texts shown in it". */
    static List<String> shown() {
        List<String> out = new ArrayList<>();
        ChatListAdapter adapter = chat().adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a view for every message, so messages off
            // screen are read as well.
            View card = adapter.getView(i, null, chat().listView);
            StringBuilder b = new StringBuilder(card.getClass().getSimpleName()).append(':');
            texts(card, b);
            out.add(b.toString());
        }
        return out;
    }

    private static void texts(View v, StringBuilder b) {
        // Only views whose own visibility is VISIBLE are read. Each text is followed by '|'.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    static int count(String card, String text) {
        int n = 0;
        for (String s : shown()) {
            // The colon after the class name keeps one class name from matching another that
            // merely starts with it.
            if (s.startsWith(card + ":") && s.contains(text)) {
                n++;
            }
        }
        return n;
    }

    static boolean shows(String card, String text) {
        return count(card, text) > 0;
    }

    /** The hidden page of the NLP bridge, once the typed text created it. */
    static JsWebView nlpPage() throws Exception {
        // requester is private and is read by reflection.
        Field f = CommandDispatcher.class.getDeclaredField("requester");
        f.setAccessible(true);
        NlpManager nlp = (NlpManager) f.get(CommandDispatcher.getInstance());
        return ((WebBridgeHost) nlp.getBridge()).webView;
    }

    /** The page finished loading, as the WebView would report it. */
    static void pageLoaded(WebView page) {
        pageStarts(page, "file:///android_asset/startup.html");
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/startup.html");
    }

    /** Waits until the page is given a script with its bridger id, and returns that id. */
    static int scriptId(WebView page, String part) {
        // The id comes at the very start of the script and may be negative.
        final Pattern p = Pattern.compile("^var bridgerId=(-?\\d+);");
        final String[] js = new String[1];
        waitFor("script " + part, () -> {
            js[0] = shadowOf(page).getLastEvaluatedJavascript();
            return js[0] != null && js[0].contains(part);
        });
        Matcher m = p.matcher(js[0]);
        // The result of find is not checked. A script without the prefix makes group throw
        // IllegalStateException.
        m.find();
        return Integer.parseInt(m.group(1));
    }

    /** Plays nlp.js for a typed query: once its run() is given, it asks the robot and reports "true". */
    static void nlpAsksRobot(String query) throws Exception {
        JsWebView page = nlpPage();
        pageLoaded(page);
        int id = scriptId(page, "run(" + org.json.JSONObject.quote(query));
        pageCalls(page, "robot", query, "");
        // Reports run()'s result back under the same bridger id.
        pageCalls(page, "_scriptBridger", new org.json.JSONObject().put("bridgerId", id).put("bridgerResult", "true").toString(), "");
    }
}
