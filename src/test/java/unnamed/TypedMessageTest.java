/*
 * These tests type messages into the chat started by ChatTestBase and check what the chat shows
 * and what the stub receives. A weather question goes out to the robot server and its reply and
 * link come back. "gw" and a message starting with "反馈" are answered in the app, and the feedback
 * is posted to the stub. An unknown question and an unreachable robot both end in the same
 * fallback text. A typed address opens as a web page instead of a chat bubble.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.chat.ui.WebCard;

import org.json.JSONObject;
import org.junit.Test;

public class TypedMessageTest extends ChatTestBase {

    @Test
    public void typedTextGoesThroughNlpToTheRobot() throws Exception {
        startApp();
        type("天气怎么样");
        waitFor("user's bubble", () -> shows("RequestCard", "天气怎么样"));
        nlpAsksRobot("天气怎么样");
        waitFor("robot's reply", () -> shows("TextCard", "今天晴转多云"));
        waitFor("reply's link", () -> shows("TextCard", "http://news.newsfeed.example/article/105"));
        // The stub logs each request as "METHOD host/path?query" without the leading slash, so a
        // POST to the robot with no query matches this string exactly.
        assertTrue(stub.requests().contains("POST robot.api.example/ask"));
    }

    @Test
    public void infoAndFeedbackAreAnsweredHere() throws Exception {
        startApp();
        waitFor("registered", () -> chat().getUserId() != 0);
        type("gw");
        // the bubble and the reply are two batches, due 300 ms apart
        java.util.List batches = chat().pendingBatches;
        long gap = ((MessageBatch) batches.get(batches.size() - 1)).getExpireTime()
                - ((MessageBatch) batches.get(batches.size() - 2)).getExpireTime();
        assertEquals(300, gap);
        waitFor("info reply", () -> shows("TextCard", "官网地址:http://www.app.example"));
        assertTrue(chat().pendingBatches.isEmpty());
        type("反馈很好用");
        waitFor("thanks", () -> shows("TextCard", "谢谢您宝贵的反馈~"));
        waitFor("feedback posted", () -> !stub.feedback().isEmpty());
        // The stub keeps each raw POST body; the first one holds the text after the "反馈" prefix
        // and the registered user id.
        JSONObject posted = new JSONObject(stub.feedback().get(0));
        assertEquals("很好用", posted.getString("message"));
        assertEquals(chat().getUserId(), posted.getInt("uid"));
        assertTrue(shows("RequestCard", "反馈很好用"));
        assertEquals(2, count("TextCard", ""));
    }

    @Test
    public void unknownQuestionAndUnreachableRobotGetTheFallback() throws Exception {
        startApp();
        type("火星上有什么");
        nlpAsksRobot("火星上有什么");
        waitFor("unknown answer", () -> shows("TextCard", "我也不知道这是什么"));
        String server = System.getProperty("talkmoment.server");
        // Nothing is expected to listen on port 9 of the loopback address, so the robot request
        // fails. The saved value is put back in finally so later steps reach the stub again.
        System.setProperty("talkmoment.server", "http://127.0.0.1:9");
        try {
            type("你好");
            nlpAsksRobot("你好");
            // Two fallbacks in all: one from the stub's unknown-question answer earlier and one
            // from the failed request.
            waitFor("fallback", () -> count("TextCard", "我也不知道这是什么") == 2);
        } finally {
            System.setProperty("talkmoment.server", server);
        }
    }

    @Test
    public void typedUrlOpensAsPage() {
        startApp();
        type("www.app.example");
        idle(100);
        WebCard page = find(MainController.getInstance().getMainView(), WebCard.class);
        assertTrue("a page opened", page != null);
        assertEquals("http://www.app.example", shadowOf(find(page, WebView.class)).getLastLoadedUrl());
        assertEquals(0, count("RequestCard", "www.app.example"));
    }
}
