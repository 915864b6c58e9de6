package com.fenbedex.talkmoment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.webkit.WebView;

import com.fenbedex.talkmoment.chat.ui.WebCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import unnamed.ChatController;
import unnamed.CommandManager;

/** Back closes a dialog, then goes back in / closes a page, then asks to exit; leaving the app pauses it. */
public class BackExitTest extends AppTestBase {

    @Test
    public void backClosesDialogThenPageThenAsksToExit() {
        startApp();
        MainController main = MainController.getInstance();
        // The stub reports a newer version, so start-up opens the update dialog; the first Back
        // must close it.
        waitFor("the update dialog", main::isDialogShowing);
        activity.onBackPressed();
        assertFalse(main.isDialogShowing());

        // A page with history goes back first, then closes.
        ChatController.getInstance().showDialog("http://news.newsfeed.example/article/1");
        idle(100);
        WebCard page = find(main.getMainView(), WebCard.class);
        WebView web = find(page, WebView.class);
        // Two history entries make canGoBack true, so the first Back goes back inside the page
        // instead of closing it.
        shadowOf(web).pushEntryToHistory("http://news.newsfeed.example/article/1");
        shadowOf(web).pushEntryToHistory("http://news.newsfeed.example/article/2");
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertSame(main.getMainView(), page.getParent());
        activity.onBackPressed();
        assertNull("the page closed", page.getParent());
        assertFalse(main.isDialogShowing());

        // Nothing left: the exit question; cancel keeps the app, OK finishes it with its teardown.
        activity.onBackPressed();
        // The exit question appears only once no dialog and no page is left.
        assertEquals("确认退出吗?", UpdateCheckTest.message(UpdateCheckTest.shownDialog()));
        UpdateCheckTest.shownDialog().getCancelButton().performClick();
        assertFalse(main.isDialogShowing());
        assertFalse(activity.isFinishing());

        // Kept before exiting so its identity can be compared after teardown.
        ChatController chat = ChatController.getInstance();
        activity.onBackPressed();
        UpdateCheckTest.shownDialog().getOkButton().performClick();
        assertTrue(activity.isFinishing());
        // Finishing through OK clears the activity instance and releases the chat controller, so
        // getInstance makes a new one.
        assertNull(BeeMainActivity.instance);
        assertNotSame("the chat controller was released", chat, ChatController.getInstance());
    }

    /** Leaving the app pauses the dialogue engine's clock; coming back starts it again. */
    @Test
    public void leavingPausesTheDialogueAndComingBackResumesIt() throws Exception {
        startApp();
        // These private fields are reached by name; renaming store, engine or clock breaks this
        // test.
        Handler clock = (Handler) field(field(field(CommandManager.getInstance(), "store"), "engine"), "clock");
        // A pending message with what 0 means the clock is ticking.
        assertTrue(clock.hasMessages(0));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        assertFalse(clock.hasMessages(0));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        assertTrue(clock.hasMessages(0));
    }
}
