/*
 * Plays the dialogue engine's hidden page, engine.bridge in CommandManager's store, with helpers
 * from ScriptCommandTest. pageRan waits for the engine to run a given script in the page.
 * pageCalls makes the page call a native function such as show, jump or getRecommendList. lastJs
 * reads the last script the page was given. The tests check which bubbles CmdFlowLayout shows, how
 * they wrap, and what a tap on each kind sends back to the page or adds to the chat.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ScriptCommandTest.bubble;
import static unnamed.ScriptCommandTest.chatHas;
import static unnamed.ScriptCommandTest.page;
import static unnamed.ScriptCommandTest.pageRan;

import android.view.View;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.chat.data.ChatMessage;
import com.fenbedex.talkmoment.chat.ui.CmdFlowLayout;

import org.junit.Test;

/** The dialogue engine's bubbles and what a tap on each kind sends. */
public class CommandBubbleTest extends AppTestBase {

    /**
     * The six tags the first test shows as bubbles, each using its tag as its text.
     */
    static final String[] TAGS = {"推荐", "社会", "体育", "娱乐", "科技", "财经"};

    static String lastJs(ScriptPager engine) {
        // String.valueOf turns a missing script into "null", so the contains checks in waitFor
        // never meet a null.
        return String.valueOf(shadowOf(page(engine.bridge)).getLastEvaluatedJavascript());
    }

    @Test
    public void dialogueShowsTagBubblesAndATapRunsItsListener() throws Exception {
        startApp();
        CmdFlowLayout flow = find(activity.getWindow().getDecorView(), CmdFlowLayout.class);
        ScriptPager engine = CommandManager.getInstance().store.engine;

        // the page has loaded dialog.js and is told to start; it shows the tags (as js/dialog.js does)
        pageRan(engine.bridge, "switchState(null);");
        // While the builder holds only "[", its length is 1, so a comma goes before every item
        // except the first.
        StringBuilder items = new StringBuilder("[");
        for (String tag : TAGS) {
            items.append(items.length() > 1 ? "," : "").append("{\"text\":\"").append(tag).append("\",\"tag\":\"")
                    .append(tag).append("\",\"clickListener\":\"onTagClick\"}");
        }
        pageCalls(page(engine.bridge), "show", items.append("]").toString(), "");
        for (String tag : TAGS) {
            assertTrue(tag, bubble(flow, tag) != null);
        }

        bubble(flow, "科技").performClick();
        // A bubble with a clickListener makes the engine run runCommand in the page with the
        // item's tag and listener; a request bubble with the tag's text is added to the chat as
        // well.
        waitFor("runCommand", () -> lastJs(engine).contains("runCommand(") && lastJs(engine).contains("\"tag\":\"科技\"")
                && lastJs(engine).contains("\"clickListener\":\"onTagClick\""));
        waitFor("user's bubble", () -> chatHas("request", "科技"));

        // the script's answer loads that tag's news
        pageCalls(page(engine.bridge), "getRecommendList", "{\"tag\":\"科技\",\"count\":4,\"drawTag\":true}", "");
        waitFor("科技 news", () -> ChatController.getInstance().messageList.getItems().stream()
                .anyMatch(m -> String.valueOf(((ChatMessage) m).getContent()).contains("新款折叠屏手机发布")));
    }

    /** Two bubbles longer than a row take a row each, also in a window narrower than one bubble. */
    @Test
    public void bubbleWiderThanTheRowTakesARowOfItsOwn() throws Exception {
        startApp();
        CmdFlowLayout flow = find(activity.getWindow().getDecorView(), CmdFlowLayout.class);
        ScriptPager engine = CommandManager.getInstance().store.engine;
        pageRan(engine.bridge, "switchState(null);");
        // The phrase repeated 30 times gives 420 characters before the suffix, wider than a row at
        // either width used here.
        String longer = "今天上海的天气怎么样会下雨吗".repeat(30);
        pageCalls(page(engine.bridge), "show", "[{\"text\":\"" + longer + "1\"},{\"text\":\"" + longer + "2\"}]", "");
        idle(0);
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // At exactly 320 px this height is the reference for two rows, one per bubble.
        flow.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), any);
        int twoRows = flow.getMeasuredHeight();
        // measured where a loop that never ends cannot hold up the test
        Thread narrow = new Thread(() -> flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), any));
        narrow.setDaemon(true);
        narrow.start();
        narrow.join(5000);
        assertFalse("measuring a 100 px wide row ends", narrow.isAlive());
        // The narrow window must give the same height as the 320 px one, so each bubble still
        // takes exactly one row.
        assertEquals(twoRows, flow.getMeasuredHeight());
    }

    @Test
    public void jumpSwitchesStateAndClicksAreSentByKind() throws Exception {
        startApp();
        CmdFlowLayout flow = find(activity.getWindow().getDecorView(), CmdFlowLayout.class);
        ScriptPager engine = CommandManager.getInstance().store.engine;
        pageRan(engine.bridge, "switchState(null);");

        // jump carries the new state and its args as a string, and the engine calls switchState
        // with JSON whose state is s9.
        pageCalls(page(engine.bridge), "jump", "{\"state\":\"s9\",\"args\":\"{\\\"tag\\\":\\\"社会\\\"}\"}", "");
        waitFor("switchState", () -> lastJs(engine).contains("switchState(\"{\\\"state\\\":\\\"s9\\\""));

        // a plain click answers with its text; a JSON click adds that message; more than 6 bubbles are dropped
        pageCalls(page(engine.bridge), "show", "[{\"text\":\"关于\",\"click\":\"一个聊天小助手\"},"
                + "{\"text\":\"看卡片\",\"click\":\"{\\\"title\\\":\\\"卡片\\\"}\"},"
                + "{\"text\":\"a\"},{\"text\":\"b\"},{\"text\":\"c\"},{\"text\":\"d\"},{\"text\":\"e\"}]", "");
        // Seven items are given but only six become bubbles, so the seventh, "e", has none.
        assertNull(bubble(flow, "e"));
        bubble(flow, "关于").performClick();
        // A plain click adds the user's request with the bubble's text and a colour, then the
        // click text as a text message.
        waitFor("plain click", () -> chatHas("request", "{\"data\":\"关于\",\"color\":-14447115}")
                && chatHas("text", "一个聊天小助手"));
        bubble(flow, "看卡片").performClick();
        // A click whose text is JSON adds that object, wrapped in an array, as a message of any
        // type.
        waitFor("json click", () -> chatHas("", "[{\"title\":\"卡片\"}]")
                && chatHas("request", "{\"data\":\"看卡片\",\"color\":-14447115}"));
        // the same tag replaces its bubble
        pageCalls(page(engine.bridge), "show", "[{\"text\":\"关于我们\",\"tag\":\"关于\"}]", "");
        assertTrue(bubble(flow, "关于我们") != null && bubble(flow, "关于") == null);
    }
}
