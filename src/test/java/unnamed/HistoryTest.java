/*
 * Tests PullRefreshListView as the chat uses it. releaseFooterPull calls its private startLoadMore
 * by reflection, as letting go of a pulled footer does, and dragDown sends a finger's touch
 * sequence. The first test types two messages, restarts the activity, types a third, then loads
 * the older messages from the database and checks their order through ChatTestBase.shown and
 * ChatModel.queryHistory. The others check that a drag down runs loadMore3 in the dialogue page,
 * the footer's text while loading, the footer's padding and the refresh time in the header.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.ChatModel;
import com.fenbedex.talkmoment.chat.ui.PullRefreshListView;
import com.fenbedex.talkmoment.chat.ui.RefreshListener;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

/**
 * Extends ChatTestBase for type, shown, count and pageLoaded.
 */
public class HistoryTest extends ChatTestBase {

    /** The user lets go of the list's footer pulled far enough: PullRefreshListView.startLoadMore. */
    static void releaseFooterPull(PullRefreshListView list) throws Exception {
        // startLoadMore is private, so it is looked up and made accessible before it is invoked.
        Method m = PullRefreshListView.class.getDeclaredMethod("startLoadMore");
        m.setAccessible(true);
        m.invoke(list);
    }

    @Test
    public void pullLoadsOlderMessagesFromTheDatabase() throws Exception {
        startApp();
        // The first session. After the wait, idle(500) lets posted work run before the activity
        // finishes.
        type("gw");
        type("gy");
        waitFor("first session's messages", () -> count("TextCard", "官网地址") == 2);
        idle(500);
        activity.finish();
        idle(0);
        // A new start shows only this session's messages, so one card with the text is expected.
        startApp();
        type("关于");
        waitFor("current messages", () -> count("TextCard", "官网地址") == 1);
        // Loading history adds older rows above, so the wait is for more rows than this.
        int before = shown().size();
        releaseFooterPull(chat().listView);
        waitFor("history", () -> shown().size() > before);
        // the first session's messages, oldest first, above the current ones
        String[] expected = {"WhaleCard:", "RequestCard:|gw|", "TextCard:|公众号", "RequestCard:|gy|", "TextCard:|公众号",
                "RequestCard:|关于|", "TextCard:|公众号"};
        List<String> now = shown();
        assertEquals(now.toString(), expected.length, now.size());
        for (int i = 0; i < expected.length; i++) {
            // The -1 limit keeps a trailing empty part, so "WhaleCard:" splits into "WhaleCard"
            // and "", and contains("") is always true.
            String[] part = expected[i].split(":", -1);
            assertTrue(now.get(i) + " is " + expected[i], now.get(i).startsWith(part[0]) && now.get(i).contains(part[1]));
        }
        // queryHistory: the newest `count` rows before the time, oldest first
        List[] got = new List[1];
        // Index 5 is the "关于" request. The newest two rows before its time are "gy" and its reply,
        // returned oldest first, so "gy" comes first.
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
        // A 400 px drag starting at y 50 is sent as a down, nine moves and an up.
        dragDown(chat().listView, 400);
        // The drag must make the engine run loadMore3 in the dialogue page.
        waitFor("loadMore3 run", () -> String.valueOf(shadowOf(dialogPage).getLastEvaluatedJavascript()).contains("loadMore3();"));
    }

    @Test
    public void footerShowsLoadingWhileLoading() throws Exception {
        startApp();
        // A list of its own, not the chat's; pull loading is switched on so startLoadMore runs the
        // load.
        PullRefreshListView list = new PullRefreshListView(activity);
        list.setPullLoadEnable(true);
        TextView footer = (TextView) ((android.view.View) field(list, "footerView")).findViewById(R.id.fireworks_listview_footer_text);
        String[] seen = new String[1];
        list.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Records the footer text at the moment onLoadMore is called, so the text must
                // already be set before the listener runs.
                seen[0] = footer.getText().toString();
            }
        });
        releaseFooterPull(list);
        assertEquals("正在加载中...", seen[0]);
    }

    /** A list below other content pads its footer by the room under its last row; its header shows the refresh time. */
    @Test
    public void listBelowOtherContentPadsItsFooterAndShowsTheRefreshTime() throws Exception {
        startApp();
        PullRefreshListView list = new PullRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}));
        FrameLayout screen = new FrameLayout(activity);
        // The list is 300x400, placed 100 px down in a 300x500 frame.
        FrameLayout.LayoutParams below = new FrameLayout.LayoutParams(300, 400);
        below.topMargin = 100;
        screen.addView(list, below);
        screen.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 300, 500);
        View footer = (View) field(list, "footerView");
        // The expected padding is the room between the last row and the list's bottom, plus the
        // footer's measured height.
        int padded = list.getHeight() - list.getChildAt(list.getChildCount() - 1).getBottom() + footer.getMeasuredHeight();
        long t = SystemClock.uptimeMillis();
        // A down touch is enough for the list to size the footer's content to that padding.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 50, 0));
        assertEquals(padded, footer.findViewById(R.id.fireworks_listview_footer_content).getLayoutParams().height);

        list.setRefreshTime("12:30");
        assertEquals("12:30", ((TextView) ((View) field(list, "mHeaderView")).findViewById(R.id.listview_header_time)).getText().toString());
    }

    /** A finger drag down the list, as the touch screen sends it. */
    static void dragDown(PullRefreshListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        // With dy 400, y goes 50, 100, …, 450, and each move's event time grows with y.
        for (int y = 50; y <= 50 + dy; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up comes 100 ms after the last move, at the drag's end point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy + 100, MotionEvent.ACTION_UP, x, 50 + dy, 0));
    }
}
