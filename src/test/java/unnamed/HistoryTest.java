package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.ui.PullRefreshListView;
import com.fenbedex.talkmoment.chat.ui.RefreshListener;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

public class HistoryTest extends ChatTestBase {

    /** The user lets go of the list's footer pulled far enough: PullRefreshListView.startLoadMore. */
    static void releaseFooterPull(PullRefreshListView list) throws Exception {
        Method m = PullRefreshListView.class.getDeclaredMethod("startLoadMore");
        m.setAccessible(true);
        m.invoke(list);
    }

    @Test
    public void pullLoadsOlderMessagesFromTheDatabase() throws Exception {
        startApp();
        type("gw");
        type("gy");
        waitFor("first session's messages", () -> count("TextCard", "官网地址") == 2);
        idle(500);
        activity.finish();
        idle(0);
        startApp();
        type("关于");
        waitFor("current messages", () -> count("TextCard", "官网地址") == 1);
        int before = shown().size();
        releaseFooterPull(chat().listView);
        waitFor("history", () -> shown().size() > before);
        // the first session's messages, oldest first, above the current ones
        String[] expected = {"WhaleCard:", "RequestCard:|gw|", "TextCard:|公众号", "RequestCard:|gy|", "TextCard:|公众号",
                "RequestCard:|关于|", "TextCard:|公众号"};
        List<String> now = shown();
        assertEquals(now.toString(), expected.length, now.size());
        for (int i = 0; i < expected.length; i++) {
            String[] part = expected[i].split(":", -1);
            assertTrue(now.get(i) + " is " + expected[i], now.get(i).startsWith(part[0]) && now.get(i).contains(part[1]));
        }
        // queryHistory: the newest `count` rows before the time, oldest first
        List[] got = new List[1];
        ChatModel.queryHistory(chat().messageList.get(5).getTime(), 2, list -> got[0] = list);
        waitFor("query", () -> got[0] != null);
        assertEquals(2, got[0].size());
        assertEquals("gy", ((ChatModel) got[0].get(0)).mData);
        assertEquals("request", ((ChatModel) got[0].get(0)).getType());
    }

    @Test
    public void pullDownAdvancesTheCurrentCommand() {
        startApp();
        JsWebView dialogPage = ((WebBridgeHost) CommandManager.getInstance().store.engine.bridge).webView;
        pageLoaded(dialogPage);
        idle(500);
        dragDown(chat().listView, 400);
        waitFor("loadMore3 run", () -> String.valueOf(shadowOf(dialogPage).getLastEvaluatedJavascript()).contains("loadMore3();"));
    }

    @Test
    public void footerShowsLoadingWhileLoading() throws Exception {
        startApp();
        PullRefreshListView list = new PullRefreshListView(activity);
        list.setPullLoadEnable(true);
        TextView footer = (TextView) ((android.view.View) field(list, "footerView")).findViewById(R.id.fireworks_listview_footer_text);
        String[] seen = new String[1];
        list.setXListViewListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                seen[0] = footer.getText().toString();
            }
        });
        releaseFooterPull(list);
        assertEquals("正在加载中...", seen[0]);
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = PullRefreshListView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A finger drag down the list, as the touch screen sends it. */
    static void dragDown(PullRefreshListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 50; y <= 50 + dy; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy + 100, MotionEvent.ACTION_UP, x, 50 + dy, 0));
    }
}
