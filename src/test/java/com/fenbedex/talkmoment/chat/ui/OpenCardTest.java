package com.fenbedex.talkmoment.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.MainController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChatController;
import unnamed.MainView;

/** Tapping a news, image, multi-news or text card (or a link in a text card) opens its page over the chat. */
public class OpenCardTest extends AppTestBase {

    static MainView main() {
        return MainController.getInstance().getMainView();
    }

    /** Every text the view shows. */
    public static String texts(View v) {
        if (v instanceof TextView) {
            // Each text ends with a newline so that texts of neighbouring views do not join into a
            // false match.
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The ViewGroup test is in the loop condition, so a leaf that is not a TextView gives an
        // empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** The card of that type the chat list shows with the text, or null. */
    public static ChatBasicCard card(String type, String text) {
        // The chat list is expected to be the main view's first child.
        ListView list = ((ChatListContainer) main().getChildAt(0)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Views the list holds but does not show are skipped. The first match in child order
            // wins.
            if (v instanceof ChatBasicCard && v.isShown() && type.equals(((ChatBasicCard) v).getType()) && texts(v).contains(text)) {
                return (ChatBasicCard) v;
            }
        }
        return null;
    }

    /** The part of the card a tap on the text reaches. */
    static View tapTarget(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // Children are searched before the view itself, so the innermost clickable view
            // holding the text is returned. An empty text matches every view.
            View inner = v instanceof ViewGroup ? tapTarget((ViewGroup) v, text) : null;
            if (inner != null) {
                return inner;
            }
            if (v.hasOnClickListeners() && texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    /** The top page over the chat (below the start's update dialog), or null. */
    static WebCard topPage() {
        WebCard top = null;
        for (int i = 0; i < main().getChildCount(); i++) {
            // The last WebCard child is kept, which is the one drawn on top.
            top = main().getChildAt(i) instanceof WebCard ? (WebCard) main().getChildAt(i) : top;
        }
        return top;
    }

    /** After the tap, a page with its top bar shows the url over the chat; its back button closes it. */
    static void opensAndCloses(Runnable tap, String url) {
        assertNull(topPage());
        tap.run();
        waitFor("the page of " + url, () -> topPage() != null);
        WebCard page = topPage();
        // Lets layout run so the top bar has a height to check.
        idle(100);
        assertTrue(page.isShown() && page.mTopBar.isShown() && page.mTopBar.getHeight() > 0);
        assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
        // Child 0 of the top bar is its back button.
        page.mTopBar.getChildAt(0).performClick();
        idle(100);
        assertNull(topPage());
        // A closed page is also detached from its parent.
        assertNull(page.getParent());
    }

    static void showNews(String tag, int count) {
        // The tag goes into the JSON unescaped, so it must not contain quotes or backslashes.
        ChatController.getInstance().showRecommendCards("{\"tag\":\"" + tag + "\",\"count\":" + count + ",\"drawTag\":false}");
    }

    @Test
    public void tappingACardOpensItsPage() {
        startApp();
        waitFor("the update dialog", () -> MainController.getInstance().isDialogShowing());
        // Closes the update dialog so taps reach the chat and the first topPage check is not
        // disturbed.
        activity.onBackPressed();
        showNews("推荐", 1);
        waitFor("the news card", () -> card("news", "城市地铁新线今日开通") != null);
        opensAndCloses(() -> tapTarget(card("news", "城市地铁新线今日开通"), "城市地铁新线今日开通").performClick(),
                "http://news.newsfeed.example/article/101");

        showNews("推荐", 1);
        waitFor("the image card", () -> card("image", "") != null);
        // With an empty text, the first clickable view inside the image card is tapped.
        opensAndCloses(() -> tapTarget(card("image", ""), "").performClick(),
                "http://news.newsfeed.example/article/102?type=image&isApp=ture");

        showNews("科技", 4);
        waitFor("the multi-news card", () -> card("multi", "量子计算研究取得进展") != null);
        opensAndCloses(() -> tapTarget(card("multi", "量子计算研究取得进展"), "量子计算研究取得进展").performClick(),
                "http://news.newsfeed.example/article/203");

        // A page's message: a text card with a link in it, and one that is a card of its own.
        ChatController.getInstance().addIncomingMessage("详情见 http://news.newsfeed.example/article/105");
        waitFor("the text card with a link", () -> card("text", "article/105") != null);
        opensAndCloses(() -> {
            TextView text = ((TextCard) card("text", "article/105")).mText;
            ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        }, "http://news.newsfeed.example/article/105");

        ChatController.getInstance().addIncomingMessage("{\"title\":\"社区菜市场完成改造\",\"content\":\"http://news.newsfeed.example/article/104\"}");
        waitFor("the text card", () -> card("text", "社区菜市场完成改造") != null);
        opensAndCloses(() -> tapTarget(card("text", "社区菜市场完成改造"), "社区菜市场完成改造").performClick(),
                "http://news.newsfeed.example/article/104");

        // The top bar's share button offers the page for sharing.
        tapTarget(card("text", "社区菜市场完成改造"), "社区菜市场完成改造").performClick();
        waitFor("the page", () -> topPage() != null);
        // Child 1 of the top bar is its share button.
        topPage().mTopBar.getChildAt(1).performClick();
        idle(100);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(panel);
        assertTrue(panel.isShowing());
    }
}
