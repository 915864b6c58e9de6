/*
 * These tests check two chat animations. In the first, the typing dots appear once the page asks
 * for a wait, advance one step per 300 ms tick, and go away when the page shows the answer. In the
 * second, each tap on the WhaleView adds a whale at the tap's x. The test reads the stored whales
 * back from the view's preference value. Private fields are read by reflection, so renaming
 * mContent, phase or whaleStorage breaks these tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenbedex.talkmoment.chat.ui.OpenCardTest;
import com.fenbedex.talkmoment.chat.ui.WhaleView;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WaitWhaleTest extends ChatTestBase {

    @Test
    public void waitDotsShowUntilTheAnswerComes() throws Exception {
        startApp();
        type("今天有什么好看的");
        JsWebView page = nlpPage();
        pageLoaded(page);
        scriptId(page, "run(");
        // the page asks the robot once the user's message shows
        waitFor("the user's message", () -> shows("RequestCard", "今天有什么好看的"));
        pageCalls(page, "showWaitMessage", "", "");
        idle(0);
        waitFor("the typing dots last", () -> shown().get(shown().size() - 1).startsWith("WaitCard:"));
        // redraws while a tick is pending start no second tick: the dots move one step per 300 ms
        waitFor("the typing dots shown", () -> OpenCardTest.card("wait", "") != null);
        // mContent and phase are private, so reflection is the only way to watch the dots' step.
        View dots = (View) field(OpenCardTest.card("wait", ""), "mContent");
        Field phase = dots.getClass().getDeclaredField("phase");
        phase.setAccessible(true);
        // The phase is read before two back-to-back draws and after one 300 ms idle; a difference
        // of exactly 1 shows that only one tick was scheduled.
        int before = phase.getInt(dots);
        Canvas canvas = new Canvas(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        dots.draw(canvas);
        dots.draw(canvas);
        idle(300);
        assertEquals(before + 1, phase.getInt(dots));
        // Showing the detail for article 101 is the answer that ends the wait.
        pageCalls(page, "showDetail", new JSONObject().put("title", "今日推荐").put("link", "http://news.newsfeed.example/article/101").toString(), "");
        idle(0);
        waitFor("the typing dots gone", () -> count("WaitCard", "") == 0);
    }

    @Test
    public void eachTapDropsAWhale() throws Exception {
        startApp();
        WhaleView whale = find(chat().listView, WhaleView.class);
        // The taps fall at a quarter and three quarters of the view's width; for a 400-pixel view
        // that is x = 100 and x = 300.
        int[] taps = {whale.getWidth() / 4, whale.getWidth() * 3 / 4};
        for (int x : taps) {
            long t = SystemClock.uptimeMillis();
            whale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
            // Each tap is a DOWN and an UP 50 ms apart at y = 20. After each tap, 400 ms of idling
            // lets the drop finish before the next one.
            whale.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
            idle(400);
        }
        Field f = WhaleView.class.getDeclaredField("whaleStorage");
        f.setAccessible(true);
        // whaleStorage holds a PreferenceValue whose string value is a JSON array with one object
        // per whale.
        JSONArray stored = new JSONArray(((PreferenceValue) f.get(whale)).getStringValue());
        // the first whale rests in the middle, then one where each tap fell
        assertEquals(3, stored.length());
        // Entries 1 and 2 follow the taps in order, so their x values must equal the tapped
        // positions.
        assertEquals(taps[0], stored.getJSONObject(1).getInt("x"));
        assertEquals(taps[1], stored.getJSONObject(2).getInt("x"));
    }
}
