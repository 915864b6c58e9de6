/*
 * Checks how TextCard shows messages added through ChatController. Plain text with a url gets one
 * TextCardLinkSpan that opens a WebCard at that url. A JSON body shows its title and its detail as
 * the source line. A card with no message still measures, and request bubbles keep their own
 * colours. cardShowing, card and collect search the whole window's view tree for a TextCard whose
 * text equals the given string. pageOpened waits for a WebCard and returns the url it loaded last.
 */
package com.fenbedex.talkmoment.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.chat.data.ChatModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.ChatController;

/** A "text" message shows as a text card; a link in it opens the page. */
public class TextCardTest extends AppTestBase {

    @Test
    public void textMessageShowsItsTextAndItsLinkOpensThePage() {
        startApp();
        String url = "http://news.newsfeed.example/article/1";
        ChatController.getInstance().addIncomingMessage("看看这个 " + url);
        TextCard card = cardShowing("看看这个 " + url);
        // A plain text message has no source line, so that view is gone.
        assertEquals(View.GONE, card.mSourceText.getVisibility());

        TextCardLinkSpan[] links = ((Spanned) card.mText.getText()).getSpans(0, card.mText.length(), TextCardLinkSpan.class);
        // Exactly one span is expected for the single url in the text.
        assertEquals(1, links.length);
        links[0].onClick(card.mText);
        assertEquals(url, pageOpened());
    }

    /** A card body shows its title and source line; a link span without text opens the card's content. */
    @Test
    public void cardBodyShowsSourceAndBlankLinkOpensContent() {
        startApp();
        String url = "http://news.newsfeed.example/article/2";
        // The title becomes the card's text, detail becomes the source line, and content is the
        // url a blank link opens.
        ChatController.getInstance().addIncomingMessage("{\"title\":\"今日新闻\",\"detail\":\"来源: 新闻\",\"content\":\"" + url + "\"}");
        TextCard card = cardShowing("今日新闻");
        assertEquals(View.VISIBLE, card.mSourceText.getVisibility());
        assertEquals("来源: 新闻", card.mSourceText.getText().toString());

        // A span built with the blank text " " opens the card's content url instead of a url of
        // its own.
        new TextCardLinkSpan(card, " ").onClick(card.mText);
        assertEquals(url, pageOpened());
    }

    /** A card the list measures before it has its message still gets a size. */
    @Test
    public void cardMeasuresBeforeItHasAMessage() {
        startApp();
        // Built directly, with no message bound. Measured exactly 320 wide with unbounded height,
        // it must still report a width of 320.
        TextCard card = new TextCard(activity);
        card.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(320, card.getMeasuredWidth());
    }

    /** The user's bubbles of different colours each keep their own tint. */
    @Test
    public void requestBubblesKeepTheirOwnColours() {
        startApp();
        int[] colours = {0xFFFF0000, 0xFF0000FF};
        for (int i = 0; i < colours.length; i++) {
            ChatModel model = new ChatModel();
            model.mType = "request";
            // The colours go into the JSON as signed ints, so 0xFFFF0000 is written as -65536.
            model.mData = "{\"data\":\"色" + i + "\",\"color\":" + colours[i] + "}";
            ChatController.getInstance().addMessage(model);
        }
        waitFor("both bubbles", () -> OpenCardTest.card("request", "色0") != null && OpenCardTest.card("request", "色1") != null);
        for (int i = 0; i < colours.length; i++) {
            RequestBubbleView bubble = find(OpenCardTest.card("request", "色" + i), RequestBubbleView.class);
            // Each bubble's drawable must carry an SRC_IN filter of its own colour, so the two
            // bubbles do not share one tint.
            assertEquals(new PorterDuffColorFilter(colours[i], PorterDuff.Mode.SRC_IN), bubble.bubbleDrawable.getColorFilter());
        }
    }

    private TextCard cardShowing(String text) {
        View root = activity.getWindow().getDecorView();
        waitFor("text card " + text, () -> card(root, text) != null);
        return card(root, text);
    }

    private static TextCard card(View root, String text) {
        List<TextCard> cards = new ArrayList<>();
        collect(root, cards);
        for (TextCard card : cards) {
            // Matches the whole text, not a part of it, so "看看这个 " plus the url matches only that
            // card.
            if (card.mText.getText().toString().equals(text)) {
                return card;
            }
        }
        return null;
    }

    private static void collect(View view, List<TextCard> cards) {
        // A TextCard is collected and its children are still searched.
        if (view instanceof TextCard) {
            cards.add((TextCard) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    private String pageOpened() {
        View root = activity.getWindow().getDecorView();
        waitFor("page card", () -> PageBridgeTest.find(root, WebCard.class) != null);
        return shadowOf(PageBridgeTest.find(root, WebCard.class).mWebView).getLastLoadedUrl();
    }
}
