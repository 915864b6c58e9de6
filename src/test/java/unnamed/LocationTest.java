package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.location.LocationClient;
import com.fenbedex.talkmoment.AppTestBase;
import com.fenbedex.talkmoment.webview.JsWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A page's doGetCity / doGetLocation answered from the device's location. */
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest extends AppTestBase {

    /** The device's geocoder: every Geocoder instance knows the same address, as on a phone. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so every Geocoder instance answers with what device() set last; empty until then.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Coordinates and max are ignored: whatever is asked, the current address comes back.
            return addresses;
        }
    }

    private int callbackId;

    /** Moves the device: its last network fix, taken ageMs ago, and that place's address. */
    private void device(String city, String street, double lat, double lng, long ageMs) {
        // With no city the fix stays null and is set as the last known fix, which is a device with
        // no location.
        Location fix = null;
        if (city != null) {
            Address a = new Address(Locale.CHINA);
            // The locality carries the 市 suffix while the page is expected to get the bare city
            // name.
            a.setLocality(city + "市");
            a.setThoroughfare(street);
            a.setFeatureName("大厦");
            DeviceGeocoder.addresses = Collections.singletonList(a);
            fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            // The fix time is wall clock minus ageMs, so a fix taken 7 hours ago is older than the
            // 6-hour limit for position but within the 60-hour limit for city.
            fix.setTime(System.currentTimeMillis() - ageMs);
        }
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(
                Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
    }

    /** A new process: no fix in memory; keepFile false is a new device too (no cache file, no counts). */
    private void restartLocation(boolean keepFile) throws Exception {
        // Clearing the singleton makes the next getInstance build a new manager with nothing in
        // memory.
        Field instance = LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (!keepFile) {
            Field cache = BaiduLocator.class.getDeclaredField("cacheName");
            cache.setAccessible(true);
            // Deleting the file and clearing cityCache drops both the saved fix and the per-city
            // counts.
            new File((String) cache.get(null)).delete();
            LocationManager.cityCache.setValue("");
        } else {
            // the manager reads its cache file as it starts
            LocationManager.getInstance();
            // Idle, sleep, idle: the first idle starts the manager, the sleep gives the cache read
            // time off the main looper, and the last idle runs what it posts back.
            idle(50);
            Thread.sleep(200);
            idle(0);
        }
    }

    /** The page (js/dialog.js in the hidden bridge view) calls func; returns the answer's result_value. */
    private JSONObject ask(String func) throws Exception {
        JsWebView page = ((WebBridgeHost) CommandManager.getInstance().store.engine.bridge).webView;
        // Each ask gets its own callback id, so the wait matches this answer and not an earlier
        // one still in the URL.
        String id = "loc" + (++callbackId);
        pageCalls(page, func, "", id);
        waitFor(func + " answer", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("\"" + id + "\""));
        String url = shadowOf(page).getLastLoadedUrl();
        // The result's JSON is what lies between "javascript:callbackFromNative(" and the URL's
        // last two characters.
        String json = url.substring("javascript:callbackFromNative(".length(), url.length() - 2);
        return new JSONObject(json).getJSONObject("result_value");
    }

    private JSONObject cityCounts() throws Exception {
        return new JSONObject(LocationManager.cityCache.getStringValue());
    }

    private void start() {
        // Permissions are granted before the app starts, so the manager may locate from its first
        // ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        startApp();
        pageStarts(((WebBridgeHost) CommandManager.getInstance().store.engine.bridge).webView, "file:///android_asset/startup.html");
    }

    @Test
    public void pageAsksCityAndLocation() throws Exception {
        start();
        restartLocation(false);
        device("北京", "长安街", 39.9, 116.4, 7 * 3600 * 1000L);

        JSONObject where = ask("doGetLocation");
        assertEquals("北京", where.getString("city"));
        assertEquals("长安街", where.getString("street"));
        assertEquals(39.9, where.getDouble("lat"), 1e-6);
        assertEquals(116.4, where.getDouble("lng"), 1e-6);
        assertEquals(1, cityCounts().getInt("北京"));
        // the 7-hour-old fix is too old for the position (6 h): the device is asked again
        ask("doGetLocation");
        assertEquals(2, cityCounts().getInt("北京"));

        // but fresh enough for the city (60 h), so no new fix is taken
        assertEquals("北京", ask("doGetCity").getString("city"));
        assertEquals(2, cityCounts().getInt("北京"));

        // the device moved: a second city is counted
        device("广州", "天河路", 23.1, 113.3, 0);
        assertEquals("广州", ask("doGetLocation").getString("city"));
        assertEquals(1, cityCounts().getInt("广州"));
        assertEquals(2, cityCounts().getInt("北京"));
    }

    /** A location client that fails to start still answers the page, and the next ask locates again. */
    @Test
    public void clientThatFailsToStartStillAnswers() throws Exception {
        start();
        restartLocation(false);
        device("北京", "长安街", 39.9, 116.4, 0);
        BaiduLocator locator = (BaiduLocator) field(LocationManager.getInstance(), "locator");
        LocationClient working = locator.locationClient;
        locator.locationClient = new LocationClient(RuntimeEnvironment.getApplication()) {
            @Override
            public void start() {
                throw new IllegalStateException("location service not running");
            }
        };
        // start() throws, and the page still gets an answer: the fallback city 上海, not the
        // device's 北京.
        assertEquals("上海", ask("doGetCity").getString("city"));
        locator.locationClient = working;
        // With the working client back, the next ask locates again instead of repeating the
        // fallback.
        assertEquals("北京", ask("doGetCity").getString("city"));
    }

    @Test
    public void noFixFallsBackThenCacheFileAnswers() throws Exception {
        start();
        restartLocation(false);
        // A new device with no fix and no cache file gets the fallback city.
        assertEquals("上海", ask("doGetCity").getString("city"));

        device("广州", "天河路", 23.1, 113.3, 0);
        assertEquals("广州", ask("doGetCity").getString("city"));
        // Gives the new fix time to be written to the cache file before the restart reads it.
        idle(200);

        // next start, the device has no fix: the fix saved in the cache file answers
        restartLocation(true);
        // The fix is cleared, so only the cache file can still answer 广州.
        device(null, null, 0, 0, 0);
        assertEquals("广州", ask("doGetCity").getString("city"));
    }
}
