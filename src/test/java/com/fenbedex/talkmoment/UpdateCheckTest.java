/*
 * Checks the update prompt end to end: the stub's version file decides whether the dialog appears,
 * its buttons close it, and OK starts a view intent for the download link. The second test swaps
 * in a stub with its own copy of the data and restores the class stub's address in finally.
 * shownDialog and message read the dialog from the main view's children and are also used by other
 * test classes.
 */
package com.fenbedex.talkmoment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stubserver.StubServer;
import unnamed.MessageDialog;

/** A newer version on the server opens the "更新提示" dialog; OK opens the download link. */
public class UpdateCheckTest extends AppTestBase {

    @Test
    public void newerVersionShowsDialogWhoseOkOpensTheDownloadLink() {
        startApp();
        // The dialog comes some time after start, so the test polls for it.
        waitFor("the update dialog", () -> MainController.getInstance().isDialogShowing());
        MessageDialog dialog = shownDialog();
        assertEquals("更新提示", dialog.getTitle());
        assertEquals("1. 新闻卡片显示更清晰\n2. 修复了已知问题", message(dialog));

        dialog.getOkButton().performClick();
        assertFalse(MainController.getInstance().isDialogShowing());
        // OK is expected to hand the link to a viewing activity, seen here as the next intent the
        // shadow recorded.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://updates.example/download/talkmoment-2.apk", browser.getDataString());
    }

    @Test
    public void cancelClosesAndNoDialogWhenNotNewerOrUnreachable() throws Exception {
        startApp();
        waitFor("the update dialog", () -> MainController.getInstance().isDialogShowing());
        shownDialog().getCancelButton().performClick();
        assertFalse(MainController.getInstance().isDialogShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.finish();

        // The server's version is the app's own (1): no dialog.
        File data = Files.createTempDirectory("stubdata").toFile();
        // Copies every stub data file, so only version.json differs from the class stub's data.
        for (File f : new File(StubServer.DATA_DIR).listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        Files.write(new File(data, "version.json").toPath(),
                "{\"version_code\":1,\"des\":\"same\",\"download_url\":\"http://updates.example/x.apk\"}".getBytes());
        // A second stub over the copied data; the property points the next start at it.
        StubServer same = StubServer.start(0, data);
        try {
            System.setProperty("talkmoment.server", same.url());
            startApp();
            // Waits for the version request, then sleeps and idles so its answer is handled before
            // the test asserts there is no dialog.
            waitFor("the version answer", () -> same.requests().toString().contains("updates.example/version"));
            Thread.sleep(500);
            idle(500);
            assertFalse(MainController.getInstance().isDialogShowing());
            activity.finish();

            // The server can't be reached: no dialog.
            same.stop();
            startApp();
            Thread.sleep(500);
            idle(500);
            assertFalse(MainController.getInstance().isDialogShowing());
        } finally {
            same.stop();
            // Restores the class stub's address even when an assertion above fails.
            System.setProperty("talkmoment.server", stub.url());
        }
    }

    /** A title wider than the dialog shrinks and is drawn, with no endless loop. */
    @Test
    public void titleWiderThanTheDialogShrinksAndDraws() throws Exception {
        startApp();
        float[] titleSize = {0};
        MessageDialog dialog = new MessageDialog(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                titleSize[0] = textPaint.getTextSize();
            }
        };
        StringBuilder title = new StringBuilder();
        // 400 copies of a four-character title make a 1600-character title, far wider than the
        // dialog.
        for (int i = 0; i < 400; i++) {
            title.append("更新提示");
        }
        dialog.setTitle(title.toString());
        MainController.getInstance().showDialog(dialog);
        idle(100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing runs on a daemon thread that is joined for at most 5 s. A shrink loop that never
        // ends then fails the test instead of blocking it, and the stuck thread does not keep the
        // JVM alive.
        Thread draw = new Thread(() -> dialog.draw(canvas));
        draw.setDaemon(true);
        draw.start();
        draw.join(5000);
        assertFalse("drawing the title ends", draw.isAlive());
        // 16 scaled by density, e.g. 16 px at density 1 or 32 px at density 2; the drawn size must
        // be at least 1 and below it.
        float normal = 16 * activity.getResources().getDisplayMetrics().density;
        assertTrue("the title shrank: " + titleSize[0], titleSize[0] >= 1 && titleSize[0] < normal);
    }

    static MessageDialog shownDialog() {
        ViewGroup main = MainController.getInstance().getMainView();
        // Searched from the last child down, so the dialog added most recently, the top one, is
        // returned.
        for (int i = main.getChildCount() - 1; i >= 0; i--) {
            if (main.getChildAt(i) instanceof MessageDialog) {
                return (MessageDialog) main.getChildAt(i);
            }
        }
        throw new AssertionError("no dialog shown");
    }

    static String message(MessageDialog dialog) {
        for (int i = 0; i < dialog.getChildCount(); i++) {
            View v = dialog.getChildAt(i);
            // The first TextView child that is neither button is taken as the message; null when
            // there is none.
            if (v instanceof TextView && v != dialog.getOkButton() && v != dialog.getCancelButton()) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }
}
