/*
 * Starts the StubServer on a free port and sets the talkmoment.server property to its URL. It then
 * builds BeeMainActivity under Robolectric with native graphics and waits until the stub has seen
 * two requests. Next it plays the hidden page's start and a "show" call with six news tags through
 * the page's bridge. Finally it draws the activity's window into target/main-screen.png. The
 * finally block stops the server and clears the property, even when a step throws.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.BeeMainActivity;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (README): the stub server, then the real application and activity under
 * Robolectric, and a PNG of the window in target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer stub = StubServer.start(0);
        System.setProperty("talkmoment.server", stub.url());
        try {
            // The permission is granted before the activity is built, so it is already in place
            // for the whole of setup().
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            BeeMainActivity activity = Robolectric.buildActivity(BeeMainActivity.class).setup().get();
            // This waits at most 10 s of wall time for two stub requests. Each round runs the main
            // looper's due tasks and sleeps 50 ms so the stub's threads can answer. If fewer than
            // two ever arrive, the loop ends at the deadline and the run goes on without failing.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && stub.requests().size() < 2) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // No JavaScript runs here: the hidden dialogue page's start (js/dialog.js showing the
            // news tags) is played through its bridge, as the loaded page would call it.
            JsWebView page = ((WebBridgeHost) CommandManager.getInstance().store.engine.bridge).webView;
            // The page is reported started and then finished with the URL it last loaded, in the
            // order a real load would report them.
            AppTestBase.pageStarts(page, shadowOf(page).getLastLoadedUrl());
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            JSONArray tags = new JSONArray();
            for (String tag : new String[] {"推荐", "社会", "体育", "娱乐", "科技", "财经"}) {
                // Each entry uses the same word for text and tag and names onTagClick, giving a
                // JSON array of six objects.
                tags.put(new JSONObject().put("text", tag).put("tag", tag).put("clickListener", "onTagClick"));
            }
            AppTestBase.pageCalls(page, "show", tags.toString(), "");
            // Twenty rounds advance the main looper's clock by 100 ms each, 2 s in all, with 25 ms
            // of real sleep per round for background threads.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(25);
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the window must already be
            // measured here.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must exist, or FileOutputStream throws before anything is
            // written.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Requests answered by the stub: " + stub.requests());
        } finally {
            stub.stop();
            // Clearing the property keeps later tests in the same JVM from reaching a server that
            // is already stopped.
            System.clearProperty("talkmoment.server");
        }
    }
}
