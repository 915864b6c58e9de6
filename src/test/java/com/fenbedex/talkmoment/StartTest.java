/*
 * Drives a full app start twice against the stub server and checks the first screen's layout, the
 * welcome card and device registration. The phone shadow and the class-wide stub keep their state
 * between the two starts. The second start is therefore checked against the first start's request
 * log and stored user id.
 */
package com.fenbedex.talkmoment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.fenbedex.talkmoment.chat.data.ChatMessage;
import com.fenbedex.talkmoment.chat.ui.ChatListContainer;
import com.fenbedex.talkmoment.chat.ui.CmdFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChatController;
import unnamed.MainView;

/** Start shows the main view, welcomes on the first launch only, registers the device once. */
public class StartTest extends AppTestBase {

    @Test
    public void startShowsMainViewWelcomesOnceAndRegistersOnce() {
        // A phone with a number and an IMEI the server knows (stubs/server/data/users.json); the
        // manager a former test's app left cached is dropped, as a new process would have none.
        DeviceInfoUtils.telephonyManager = null;
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number("13800000000");
        shadowOf(phone).setDeviceId("860000000000001");
        startApp();
        // Keeps the last CmdFlowLayout among the container's direct children, or null when there
        // is none.
        ChatListContainer chat = chatScreen();
        View flow = null;
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (chat.getChildAt(i) instanceof CmdFlowLayout) {
                flow = chat.getChildAt(i);
            }
        }
        assertTrue("chat list shows", shown(chat.getListView()));
        assertTrue("input bar shows", shown(chat.getEditContent()));
        assertTrue("bubble row is in the chat screen", flow != null && flow.getVisibility() == View.VISIBLE);
        // Exactly one whale message: the welcome must appear, and only once.
        waitFor("the welcome whale card", () -> count(chatScreen(), "whale") == 1);

        waitFor("the user id", () -> ChatController.getInstance().getUserId() != 0);
        assertEquals("GET user.api.example/register?imei=860000000000001&phone=13800000000", registers()[0]);
        // The id the stub's user data holds for that device.
        assertEquals(10000, ChatController.getInstance().getUserId());

        // Second start: the id comes back from the preference, no new registration, no second welcome.
        activity.finish();
        idle(0);
        startApp();
        // Gives a second welcome or registration time to show up before the counts are checked.
        idle(1500);
        assertEquals(10000, ChatController.getInstance().getUserId());
        assertEquals(1, registers().length);
        assertEquals(0, count(chatScreen(), "whale"));
    }

    private ChatListContainer chatScreen() {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("the content is the main view", content instanceof MainView);
        // The chat screen is taken to be the main view's first child; the cast fails the test
        // otherwise.
        return (ChatListContainer) ((MainView) content).getChildAt(0);
    }

    private static boolean shown(View v) {
        // isShown alone holds for a view never laid out; a non-zero size proves layout gave it
        // room.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    private static int count(ChatListContainer chat, String type) {
        ListAdapter adapter = chat.getListView().getAdapter();
        int n = 0;
        // A null adapter counts as zero messages.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatMessage && type.equals(((ChatMessage) item).getType())) {
                n++;
            }
        }
        return n;
    }

    private static String[] registers() {
        return stub.requests().stream().filter(r -> r.contains("user.api.example/register")).toArray(String[]::new);
    }
}
