package com.fenbedex.talkmoment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The device registration waits on the phone permission, as the user answers it. */
public class PermissionTest extends AppTestBase {

    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    @Before
    public void newProcess() {
        // the phone service is kept once the permission was given in an earlier run
        DeviceInfoUtils.telephonyManager = null;
    }

    private long registrations() {
        // The class shares one stub, so each test compares against a count taken before it starts.
        return stub.requests().stream().filter(r -> r.contains("user.api.example/register")).count();
    }

    /** Starts the app with the phone permission not yet given: the app asks for it. */
    private void startAsking() {
        activity = Robolectric.buildActivity(BeeMainActivity.class).setup().get();
        idle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // 7 is the app's request code; answer() replies with the same code.
        assertEquals(7, asked.requestCode);
        assertArrayEquals(PHONE, asked.requestedPermissions);
    }

    private void answer(int result) throws InterruptedException {
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The shadow's state is updated first, so later permission checks agree with the
            // answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        }
        activity.onRequestPermissionsResult(7, PHONE, new int[] {result});
        // Gives the background registration time to reach the stub before the looper runs.
        Thread.sleep(300);
        idle(100);
    }

    @Test
    public void registersAfterTheUserAllows() throws Exception {
        long before = registrations();
        startAsking();
        Thread.sleep(300);
        idle(100);
        // Nothing registers before the user answers.
        assertEquals(before, registrations());
        answer(PackageManager.PERMISSION_GRANTED);
        waitFor("registration", () -> registrations() == before + 1);
    }

    @Test
    public void deniedAnswerDropsTheTask() throws Exception {
        long before = registrations();
        startAsking();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(before, registrations());
        // a later allow for the same code finds no task left
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(before, registrations());
    }

    @Test
    public void grantedRunsAtOnce() {
        long before = registrations();
        startApp();
        // The permission was already given in startApp, so nothing is asked.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        waitFor("registration", () -> registrations() == before + 1);
    }
}
