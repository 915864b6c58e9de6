/*
 * Drives the command input end to end under Robolectric, with the test playing the bridge page's
 * part. Text typed into the SearchInputView is matched to a ScriptCard after a pause, and the
 * card's bridge page is loaded so its queued script runs. The test then answers through
 * _scriptBridger or _rjax. Answers become tappable bubbles in the CmdFlowLayout and, when they
 * carry one, an icon in the input bar. A tapped bubble is echoed into the chat list along with a
 * request entry. The helpers walk the view tree for bubbles, read the bridger id out of the
 * evaluated script, and scan the chat's messages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.ui.CmdFlowLayout;
import com.fenbedex.talkmoment.chat.ui.SearchInputView;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;

/** Typing suggestions from the script commands (the page's part played through JsBridge). */
public class ScriptCommandTest extends AppTestBase {

    /**
     * Given as the icon of the first colour suggestion, so the bar's icon view has a drawable to
     * show.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * Depth-first and in child order. Views that are neither TextView nor ViewGroup are skipped.
     * It returns out so that callers can pass a new list inline.
     */
    static List<TextView> bubbles(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                bubbles(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The bubble (the view that takes the tap) showing text, or null. */
    static View bubble(CmdFlowLayout flow, String text) {
        // The text must match in full. The first match in tree order wins.
        for (TextView t : bubbles(flow, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) {
                // The parent is returned because it is the view that takes the click, not the
                // TextView inside it.
                return (View) t.getParent();
            }
        }
        return null;
    }

    /** The page of a bridge has loaded: its queued scripts run; returns the id of the script containing what. */
    static int pageRan(AbstractCmdManager bridge, String what) {
        // Reporting start and finish for the URL the bridge last loaded lets scripts that were
        // queued while the page was not ready run.
        pageStarts(page(bridge), shadowOf(page(bridge)).getLastLoadedUrl());
        shadowOf(page(bridge)).getWebViewClient().onPageFinished(page(bridge), shadowOf(page(bridge)).getLastLoadedUrl());
        waitFor("script " + what, () -> String.valueOf(shadowOf(page(bridge)).getLastEvaluatedJavascript()).contains(what));
        // The id may be negative. If the evaluated script does not declare it, assertTrue fails
        // the test.
        Matcher m = Pattern.compile("var bridgerId=(-?\\d+);").matcher(shadowOf(page(bridge)).getLastEvaluatedJavascript());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    static JsWebView page(AbstractCmdManager bridge) {
        return ((WebBridgeHost) bridge).webView;
    }

    static boolean chatHas(String type, String data) {
        // Both type and data must match exactly. Every item is cast to ChatModel.
        for (Object o : ChatController.getInstance().messageList.getItems()) {
            ChatModel m = (ChatModel) o;
            if (type.equals(m.mType) && data.equals(m.mData)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void typedColourShowsItsNotationsAsBubblesAndItsIcon() throws Exception {
        startApp();
        SearchInputView input = find(activity.getWindow().getDecorView(), SearchInputView.class);
        CmdFlowLayout flow = find(activity.getWindow().getDecorView(), CmdFlowLayout.class);
        CmdManager store = CommandManager.getInstance().store;

        input.getEditTextView().setText("#33f");
        // The second text arrives 300 ms after the first, which restarts the pause. After another
        // 400 ms the input has been quiet for only 400 of the 500 ms it needs, so no command is
        // matched yet.
        idle(300);
        input.getEditTextView().setText("#33ffff");
        idle(400);
        assertNull("matched before typing stopped for 500 ms", store.currentCmd);
        waitFor("colour command", () -> store.currentCmd != null);
        ScriptCard card = store.currentCmd;
        assertEquals("1000", card.pageKey);
        assertEquals("#33ffff", CommandManager.getInstance().getCurrentQuery());

        int id = pageRan(card.bridge, "run(\"#33ffff\"");
        // Two suggestions for the same query, and only the first carries an icon. The shared color
        // value is what the card keeps as colorValue.
        String items = "[{\"query\":\"#33ffff\",\"tag\":\"0x\",\"text\":\"0xFF33FFFF\",\"click\":\"0xFF33FFFF\",\"color\":-13369345,\"icon\":\"" + PNG + "\"},"
                + "{\"query\":\"#33ffff\",\"tag\":\"rgb\",\"text\":\"rgb(51, 255, 255)\",\"click\":\"rgb(51, 255, 255)\",\"color\":-13369345}]";
        // The bridgerId has to be the one read from the page's script, otherwise the answer is not
        // tied to this card's run.
        pageCalls(page(card.bridge), "_scriptBridger", new JSONObject().put("bridgerId", id).put("bridgerResult", items).toString(), "");

        waitFor("bubbles", () -> bubble(flow, "rgb(51, 255, 255)") != null && bubble(flow, "0xFF33FFFF") != null);
        // Child 1 of the input bar is the command icon; child 2, checked later, is its arrow.
        ImageView icon = (ImageView) input.getChildAt(1);
        waitFor("command icon", () -> icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null);
        assertEquals(-13369345, card.colorValue);

        // the user takes a suggestion: it is echoed as the user's bubble and answered
        bubble(flow, "rgb(51, 255, 255)").performClick();
        // The echo is a text model holding the bubble's click value. The reply is a request model
        // whose data pairs that value with the card's colour.
        waitFor("echo and reply", () -> chatHas("text", "rgb(51, 255, 255)")
                && chatHas("request", "{\"data\":\"rgb(51, 255, 255)\",\"color\":-13369345}"));
    }

    /** A pull on the list right after the input matched, before the matched command has run, waits for it. */
    @Test
    public void refreshRightAfterAMatch() throws Exception {
        startApp();
        CmdManager store = CommandManager.getInstance().store;
        // what the input bar does 500 ms after typing stops; the main looper stays still meanwhile
        CommandManager.getInstance().setCurrentQuery("#33ffff");
        // The loop polls with Thread.sleep, capped at 500 × 10 ms = 5 s, so the main looper never
        // runs. The store therefore reports a match while currentCmd is still null, and refresh
        // has to wait for the command.
        for (int i = 0; i < 500 && !store.isMatched(); i++) {
            Thread.sleep(10);
        }
        assertTrue(store.isMatched());
        assertNull(store.currentCmd);
        CommandManager.getInstance().refresh();
        waitFor("colour command", () -> store.currentCmd != null);
    }

    @Test
    public void parcelIsLookedUpByTheScriptAndLateAnswersAreDropped() throws Exception {
        startApp();
        SearchInputView input = find(activity.getWindow().getDecorView(), SearchInputView.class);
        CmdFlowLayout flow = find(activity.getWindow().getDecorView(), CmdFlowLayout.class);
        CmdManager store = CommandManager.getInstance().store;

        input.getEditTextView().setText("快递 sf1234567890");
        waitFor("express command", () -> store.currentCmd != null);
        ScriptCard card = store.currentCmd;
        assertEquals("1002", card.pageKey);
        // the script asks the parcel server through _rjax, then answers with its bubble
        int id = pageRan(card.bridge, "run(\"快递 sf1234567890\"");
        // The script asks the app to fetch a URL. The answer comes back through a javascript URL
        // loaded into the page, carrying the callback id cb_1, the response text and result_code
        // success.
        pageCalls(page(card.bridge), "_rjax", "{\"url\":\"http://express.api.example/query?no=sf1234567890\"}", "cb_1");
        waitFor("parcel", () -> String.valueOf(shadowOf(page(card.bridge)).getLastLoadedUrl()).contains("已签收"));
        assertTrue(shadowOf(page(card.bridge)).getLastLoadedUrl().contains("\"result_code\":\"success\""));

        String item = "{\"query\":\"快递 sf1234567890\",\"tag\":\"express_sf1234567890\",\"text\":\"顺丰速运 sf1234567890: 已签收\",\"click\":\"2024-05-07 14:30 已签收\"}";
        pageCalls(page(card.bridge), "_scriptBridger", new JSONObject().put("bridgerId", id).put("bridgerResult", "[" + item + "]").toString(), "");
        waitFor("parcel bubble", () -> bubble(flow, "顺丰速运 sf1234567890: 已签收") != null);
        // no icon in the answer: the bar shows neither icon nor arrow
        waitFor("no icon", () -> input.getChildAt(1).getVisibility() == View.GONE);
        assertEquals(View.GONE, input.getChildAt(2).getVisibility());

        // text no command matches resets the bar; an answer still on its way is dropped
        input.getEditTextView().setText("hello");
        // Unmatched text resets the bar, and the arrow shows again.
        waitFor("no match", () -> !store.isMatched() && input.getChildAt(2).getVisibility() == View.VISIBLE);
        // This reuses the old bridgerId with changed text. Because the match was reset, this
        // answer must not add a bubble.
        pageCalls(page(card.bridge), "_scriptBridger", new JSONObject().put("bridgerId", id)
                .put("bridgerResult", "[" + item.replace("已签收\",\"click", "LATE\",\"click") + "]").toString(), "");
        idle(500);
        assertNull(bubble(flow, "顺丰速运 sf1234567890: LATE"));
    }
}
