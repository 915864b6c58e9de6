/*
 * Exercises the share button in a web card's top bar under Robolectric. Each test registers fake
 * packages and opens a page or an HTML card in a WebCard. It may feed a selection through
 * setSelectedShareContent, as the page's script would, and then taps the bar's share button.
 * Results are read from the item ids of the latest PopupWindow, from a ShareTypeDialog, or from
 * the started intent, clipboard and toast. Which items show depends on the installed packages,
 * their version codes, and whether a link, text or image is being shared. The share singleton is
 * cleared before each page is opened because it holds the activity it was made with.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.chat.ui.WebCard;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.io.File;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing from a page's top bar (page link, selected text, long-pressed image). */
public class ShareTest extends AppTestBase {

    /**
     * The page openPage shows. IMAGE is fetched when an image selection is shared.
     */
    static final String PAGE = "http://news.newsfeed.example/article/1";
    static final String IMAGE = "http://image.cdn-one.example/img/gallery-1.png";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void install(String pkg, long version) {
        // The version code matters. With 553779202 the com.tencent.mm package gets the moments
        // item (2), while with 1 it gets chat only.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.setLongVersionCode(version);
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** A new process: the share singleton holds the activity it was made with. */
    private void startFresh() throws Exception {
        // Clearing the static field by reflection makes the next use build a new instance bound to
        // the new activity.
        java.lang.reflect.Field instance = ShareHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        startApp();
    }

    /** Opens the page as the app does; when selection is given the page reports it as its script would. */
    private WebCard openPage(String selection) throws Exception {
        startFresh();
        ChatController.getInstance().showDialog(PAGE);
        // Gives the card time to be added to the decor view before find looks for it.
        idle(100);
        WebCard card = find(activity.getWindow().getDecorView(), WebCard.class);
        assertNotNull("page shown", card);
        // Without a frame the share button would act on a zero-sized WebView.
        giveFrame(card);
        if (selection != null) {
            select(card, selection);
        }
        return card;
    }

    /** Robolectric's WebView keeps no frame; give it the size the device's layout gives it. */
    private static void giveFrame(WebCard card) {
        JsWebView webView = find(card, JsWebView.class);
        webView.setRight(card.getWidth());
        webView.setBottom(card.getHeight() / 2);
    }

    /** The page's share script reports the user's selection. */
    private void select(WebCard card, String selection) throws Exception {
        // The selection is a JSON array of objects with a p text or an img URL. An empty string
        // returns the card to sharing its link.
        pageCalls(find(card, JsWebView.class), "setSelectedShareContent", selection, "");
    }

    private void tapShare(WebCard card) {
        // The bar is found by simple class name. Child 1 of each such bar is the share button, and
        // idle lets the panel or dialog appear.
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i).getClass().getSimpleName().equals("WebTopBar")) {
                ((ViewGroup) card.getChildAt(i)).getChildAt(1).performClick();
            }
        }
        idle(50);
    }

    private PopupWindow popup() {
        // Latest rather than current: after a dismiss this still returns the closed popup, so
        // callers check isShowing.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The panel's items by their action ids, e.g. "11,0". */
    private String panelIds() {
        // Fails the test unless the panel is up. The ids are joined in panel order.
        assertTrue("share panel shown", popup() != null && popup().isShowing());
        return ((SharePanel) popup().getContentView()).getShareItems().stream()
                .map(item -> String.valueOf(((View) item).getId())).collect(Collectors.joining(",")).toString();
    }

    private void tapItem(int id) {
        // Item views use their action ids as view ids, so the same number finds them.
        popup().getContentView().findViewById(id).performClick();
        idle(50);
    }

    private ShareTypeDialog typeDialog() {
        return find(activity.getWindow().getDecorView(), ShareTypeDialog.class);
    }

    private Intent nextIntent() {
        // Takes intents off the started-activity queue one at a time. It returns null when none
        // was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void pageLinkShare() throws Exception {
        install("com.tencent.mm", 553779202L);
        install("com.sina.weibo", 1);
        install("com.tencent.mobileqq", 1);
        WebCard card = openPage(null);
        // Comparisons use what the WebView actually loaded, not PAGE itself.
        String url = shadowOf(find(card, JsWebView.class)).getLastLoadedUrl();

        tapShare(card);
        // copy link, moments, WeChat chat, Weibo, QQ, more
        assertEquals("11,2,3,1,8,0", panelIds());
        // Copy puts the link on the clipboard, shows a toast and closes the panel.
        tapItem(11);
        assertEquals(url, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到黏贴板", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());

        tapShare(card);
        // Chat share sends the link to the com.tencent.mm package with an int extra scene of 0.
        tapItem(3);
        Intent wechat = nextIntent();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals(url, wechat.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, wechat.getIntExtra("scene", -1));
        assertFalse(popup().isShowing());

        tapShare(card);
        // More wraps the send intent in a chooser. The text contains the link but is only checked
        // with contains.
        tapItem(0);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    @Test
    public void textShareAndInstalledApps() throws Exception {
        // an old WeChat: chat only, no moments
        install("com.tencent.mm", 1);
        WebCard card = openPage("[{\"p\":\"选中的文字\"}]");
        tapShare(card);
        // With version code 1, only chat and more remain.
        assertEquals("3,0", panelIds());
        tapItem(3);
        Intent wechat = nextIntent();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("选中的文字", wechat.getStringExtra(Intent.EXTRA_TEXT));

        // without WeChat only "more" is left, so the chooser opens at once
        shadowOf(app().getPackageManager()).removePackage("com.tencent.mm");
        // If the next tap makes no new panel, the latest popup seen is this closed one, so the
        // following assertFalse holds.
        popup().dismiss();
        tapShare(card);
        assertFalse(popup().isShowing());
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("选中的文字", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // a page link keeps copy and more
        select(card, "");
        tapShare(card);
        // Link sharing keeps copy (11) and more (0) even with no share apps installed.
        assertEquals("11,0", panelIds());
    }

    @Test
    public void imageShare() throws Exception {
        install("com.tencent.mm", 553779202L);
        install("com.sina.weibo", 1);
        WebCard card = openPage("[{\"img\":\"" + IMAGE + "\"}]");
        tapShare(card);
        // An image selection first offers a type dialog. Button 0 shares straight to
        // com.tencent.mm and closes the dialog.
        waitFor("share type dialog", () -> typeDialog() != null);
        typeDialog().findViewById(0).performClick();
        assertNull(typeDialog());
        Intent wechat = nextIntent();
        assertEquals("com.tencent.mm", wechat.getPackage());
        // The stream URI points to the downloaded image, saved as a non-empty .png file.
        File file = new File(((Uri) wechat.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.getName().endsWith(".png"));
        assertTrue(file.length() > 0);

        // the same image again, this time through the panel: no Weibo for images
        tapShare(card);
        waitFor("share type dialog", () -> typeDialog() != null);
        // Button 1 opens the panel. For images it has moments, chat and more but no 1, and more
        // then starts ACTION_SEND directly rather than a chooser.
        typeDialog().findViewById(1).performClick();
        assertEquals("2,3,0", panelIds());
        tapItem(0);
        Intent send = nextIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void imageDownloadFails() throws Exception {
        install("com.tencent.mm", 553779202L);
        WebCard card = openPage("[{\"img\":\"http://image.cdn-one.example/img/missing.png\"}]");
        tapShare(card);
        waitFor("image request", () -> stub.requests().toString().contains("missing.png"));
        // The download runs off the main looper, so real time passes before idle delivers its
        // failure. After that, no dialog, panel or intent may appear.
        Thread.sleep(300);
        idle(200);
        assertNull(typeDialog());
        assertTrue(popup() == null || !popup().isShowing());
        assertNull(nextIntent());
        // asked again, the image is fetched again
        tapShare(card);
        // A failed download is not kept: the second tap makes a second request for the same URL.
        waitFor("second image request", () -> stub.requests().stream().filter(r -> r.contains("missing.png")).count() == 2);
    }

    /** A card page made of HTML has no link: WeChat gets the card's title as text. */
    @Test
    public void htmlCardSharesItsTitle() throws Exception {
        install("com.tencent.mm", 553779202L);
        startFresh();
        // The card has a title and HTML content but no URL. Its shared text is therefore the
        // title.
        ChatController.getInstance().handleModel(new CardModel(new JSONObject().put("title", "社区通知").put("content", "<p>今晚停水</p>")));
        waitFor("the card's page", () -> find(activity.getWindow().getDecorView(), WebCard.class) != null);
        idle(100);
        WebCard card = find(activity.getWindow().getDecorView(), WebCard.class);
        giveFrame(card);
        tapShare(card);
        tapItem(3);
        Intent wechat = nextIntent();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("社区通知", wechat.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Each page the card shows gets the share script once it is ready, not only the first one. */
    @Test
    public void everyPageGetsTheShareScript() throws Exception {
        WebCard card = openPage(null);
        JsWebView view = find(card, JsWebView.class);
        for (String url : new String[] {PAGE, "http://news.newsfeed.example/article/2"}) {
            // Resets the last evaluated script, so the assert sees only what this page's finish
            // injected.
            view.evaluateJavascript("void 0", null);
            pageStarts(view, url);
            // The share script must be injected on every onPageFinished, including the second URL.
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
            assertTrue(url, String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("setSelectedShareContent"));
        }
    }
}
