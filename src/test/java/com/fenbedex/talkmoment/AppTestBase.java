package com.fenbedex.talkmoment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenbedex.talkmoment.webview.JsWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.StubServer;

/** Starts the stub server for the class and the real activity for a test, and runs the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer stub;
    protected BeeMainActivity activity;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 picks a free port; url() reports the real one.
        stub = StubServer.start(0);
        // Apps started in this class reach the stub through this property, so it must be set
        // before any start.
        System.setProperty("talkmoment.server", stub.url());
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
        // Cleared so that other classes are not left pointing at a stopped server.
        System.clearProperty("talkmoment.server");
    }

    /** Starts the app as a user would: phone permission answered "allow" beforehand, storage mounted, touch mode. */
    protected BeeMainActivity startApp() {
        // Granted before the activity is built, so start-up makes no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a finger works the screen: the list does not snap back to a selected row on relayout
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(BeeMainActivity.class).setup().get();
        // 100 ms of looper time lets the work posted at start-up run.
        idle(100);
        return activity;
    }

    @After
    public void finishApp() {
        // activity stays null in a test that never started the app; finishing a second time is
        // avoided.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Runs what is now due on the looper, including the teardown that finish posts.
        idle(0);
    }

    /** The first view of that type in the tree, or null. */
    protected static <T> T find(View v, Class<T> type) {
        // Depth first: the view itself is checked before its children, and each child's subtree
        // before the next child.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A bridge message as startup.html's rh.<func>(params, cb) sends it. */
    public static String message(String func, Object params, String callbackId) throws JSONException {
        // A null callbackId leaves the key out, because JSONObject.put drops a null value.
        return new JSONObject().put("func", func).put("params", params).put("__msg_type", "call")
                .put("__msg_callback_id", callbackId).toString();
    }

    /** The WebView starts showing the page at url, as it reports it to its client. */
    public static void pageStarts(WebView page, String url) {
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
    }

    /** The page calls a bridge function (no JavaScript runs here: the test plays the page). */
    public static void pageCalls(JsWebView page, String func, Object params, String callbackId) throws JSONException {
        page.bridge.dispatch(message(func, params, callbackId));
    }

    /** A field of the object's class or its superclasses, whatever its access. */
    public static Object field(Object owner, String name) throws Exception {
        // The nearest class wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Runs the main looper (and its delayed tasks up to ms) while background work goes on. */
    protected static void idle(long ms) {
        // The main looper is paused under Robolectric; idleFor advances its clock and runs what
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall time because idle moves only the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
            try {
                // The real sleep gives background threads, such as requests to the stub, time to
                // progress between looper turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
