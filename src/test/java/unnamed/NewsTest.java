package unnamed;

import static com.fenbedex.talkmoment.chat.ui.OpenCardTest.card;
import static com.fenbedex.talkmoment.chat.ui.OpenCardTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.ui.ChatBasicCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubServer;

/** The dialogue page's getRecommendList shows a tag's news as news, image and multi-news cards. */
public class NewsTest extends AppTestBase {

    /** The dialogue page (js/dialog.js in the hidden bridge page) asks for a tag's news. */
    static void recommend(String tag, int count) {
        try {
            JSONObject params = new JSONObject().put("tag", tag).put("count", count).put("drawTag", true);
            pageCalls(engineView(), "getRecommendList", params, "cb1");
        } catch (Exception e) {
            // Wrapped so callers and lambdas need not declare the JSON exception.
            throw new RuntimeException(e);
        }
    }

    static com.fenbedex.talkmoment.webview.JsWebView engineView() {
        return ((WebBridgeHost) CommandManager.getInstance().store.engine.bridge).webView;
    }

    /** The hidden dialogue page finishes loading, as the WebView reports it on a device. */
    static void engineLoaded() {
        pageStarts(engineView(), "file:///android_asset/startup.html");
        // Start then finish, in the order a WebView reports them.
        shadowOf(engineView()).getWebViewClient().onPageFinished(engineView(), "file:///android_asset/startup.html");
    }

    static int shownCount() {
        return ChatController.getInstance().messageList.size();
    }

    static List<String> news() {
        // Only news list requests ("List?") count; card fetches (cards?ids=) are left out.
        return stub.requests().stream().filter(r -> r.contains("List?")).collect(Collectors.toList());
    }

    @Test
    public void recommendListShowsNewsImageAndMultiCardsThenFallsBack() throws Exception {
        startApp();
        // The news list URL carries uid, so the user id must be known first.
        waitFor("the start", () -> ChatController.getInstance().getUserId() != 0);
        engineLoaded();
        idle(500);
        // Two tags whose cards come back together are shown in batches 300 ms apart.
        ChatController chat = ChatController.getInstance();
        int before = chat.messageList.size();
        long[] shownAt = new long[2];
        // shownAt[0] records when the first new row appears and shownAt[1] when the second does;
        // each is set only once.
        chat.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < 2; i++) {
                    if (shownAt[i] == 0 && chat.messageList.size() > before + i) {
                        shownAt[i] = System.currentTimeMillis();
                    }
                }
            }
        });
        recommend("科技", 4);
        // The 科技 request must be out before 推荐 is asked, so the asks reach the server in that
        // order.
        waitFor("the multi-news ids", () -> stub.requests().toString().contains("cards?ids=201"));
        recommend("推荐", 1);
        // The main looper stays still until both answers are in, so both reach it together.
        for (int i = 0; i < 500 && !stub.requests().toString().contains("cards?ids=101"); i++) {
            Thread.sleep(10);
        }
        // Once the 101 card request is seen, 300 ms more lets both answers finish arriving before
        // the looper runs.
        Thread.sleep(300);
        waitFor("news and multi-news cards", () -> card("news", "城市地铁新线今日开通") != null && card("multi", "新款折叠屏手机发布") != null);
        // 250 rather than 300 leaves slack for timing on the test thread.
        assertTrue("batches apart: " + (shownAt[1] - shownAt[0]), shownAt[1] - shownAt[0] >= 250);
        ChatBasicCard multi = card("multi", "新款折叠屏手机发布");
        for (String t : new String[] {"国产大飞机完成新一轮试飞", "量子计算研究取得进展", "家用机器人走进更多家庭"}) {
            assertTrue(t, texts(multi).contains(t));
        }
        // The tag is percent-encoded as UTF-8; a first ask starts at 1.
        assertTrue(news().toString(), news().contains("GET topn.api.example/recList?tag=%E6%8E%A8%E8%8D%90&start=1&uid="
                + ChatController.getInstance().getUserId() + "&count=1"));

        // The next news of the tag starts after the last one shown: an image card.
        recommend("推荐", 1);
        waitFor("the image card", () -> card("image", "") != null);
        assertTrue(news().get(news().size() - 1).contains("start=102"));

        // One cached id left for 科技: no card, the dialogue engine gets the fallback state s9.
        int shown = shownCount();
        recommend("科技", 4);
        waitFor("the fallback command", () -> String.valueOf(shadowOf(engineView()).getLastEvaluatedJavascript())
                .matches("(?s).*switchState\\(.*s9.*科技.*"));
        // Gives any late card time to show before the count is compared.
        idle(1000);
        assertEquals(shown, shownCount());
    }

    @Test
    public void failedLoadsShowNothingAndDoNotAdvance() throws Exception {
        startApp();
        engineLoaded();
        // err_no != 0 (a tag the server doesn't know): nothing shows and no fallback is issued.
        int shown = shownCount();
        int asked = news().size();
        recommend("军事", 4);
        // Waits for exactly one more list request, the 军事 one, before checking nothing was shown.
        waitFor("the answer", () -> news().size() == asked + 1);
        idle(1000);
        assertEquals(shown, shownCount());
        assertFalse(String.valueOf(shadowOf(engineView()).getLastEvaluatedJavascript()).contains("s9"));

        // Server down: nothing shows; once it is back the tag's news starts from the beginning.
        int port = stub.port();
        stub.stop();
        recommend("推荐", 1);
        // Gives the failed connection time to come back before the looper runs its result.
        Thread.sleep(500);
        idle(1500);
        assertEquals(shown, shownCount());
        stub = StubServer.start(port);
        recommend("推荐", 1);
        waitFor("the first news", () -> card("news", "城市地铁新线今日开通") != null);
        // The trailing & keeps start=1 from matching start=101 or start=102.
        assertTrue(news().toString(), news().get(news().size() - 1).contains("start=1&"));

        // Two asks in a row: the second goes out once the first is answered, so it starts after it.
        recommend("推荐", 1);
        // Short enough that the first ask is still unanswered when the second is made.
        Thread.sleep(5);
        recommend("推荐", 1);
        waitFor("the next two news", () -> card("news", "图书馆延长夜间开放时间") != null);
        List<String> lastTwo = news().subList(news().size() - 2, news().size());
        assertTrue(lastTwo.toString(), lastTwo.get(0).contains("start=102&") && lastTwo.get(1).contains("start=103&"));
    }

    /** A later ask's answer that comes first waits for the earlier one, so the chat shows them in the order asked. */
    @Test
    @SuppressWarnings("unchecked")
    public void answersAreShownInTheOrderAsked() throws Exception {
        List<Object> shown = new ArrayList<>();
        ChatCacheManager cache = new ChatCacheManager(shown::add);
        ((List<Long>) field(cache, "recentIds")).addAll(Arrays.asList(1L, 2L));
        ChatModel first = new ChatModel();
        ChatModel second = new ChatModel();
        cache.putModel(second, 2L);
        assertTrue(shown.isEmpty());
        cache.putModel(first, 1L);
        assertEquals(Arrays.asList(first, second), shown);
    }
}
