/*
 * Gets a one-shot network location from the Baidu client, turns its JSON reply into a LocationInfo
 * and hands it to the LocationManager host. A request goes from requestLocation to the permission
 * callback LocationStarter, then to startLocating on TaskExecutor, and the client answers through
 * onReceive. The shared locating flag keeps a second request from starting until a report task
 * clears it. Each accepted reply is written raw to a cache file and counted per city in
 * LocationManager.cityCache. The cache file is parsed again at construction so the host starts
 * with the last saved location.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.fenbedex.corelib.core.BaseComponent;
import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.TaskExecutor;
import com.fenbedex.talkmoment.PermissionManager;
import com.fenbedex.talkmoment.StoragePaths;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocator extends BaseComponent implements ReceiveListener {

    /**
     * Path of the file that keeps the last raw location reply; LocationCacheTask reads it and
     * LocationSaveTask overwrites it.
     */
    private static final String cacheName = StoragePaths.getLocationFilePath();

    LocationManager locationHost;
    LocationClient locationClient;
    FileLoader locationCache;
    /**
     * Set by LocationStarter before starting and cleared by LocationReportTask or
     * LocationResultTask, so only one locate runs at a time.
     */
    boolean locating = false;

    public BaiduLocator(LocationManager host) {
        locationHost = host;
        // No asset path is given, so only the cache file itself is read.
        locationCache = new LocationCacheTask(this, cacheName, null);
        locationCache.loadDelayed(10);
        initClient();
    }

    /**
     * Returns null unless the reply has result.error equal to "161", a parsable result.time, a
     * content.addr with at least six comma-separated parts, and content.point and content.radius;
     * any missing key or bad value lands in the catch and also yields null. Address parts map in
     * order to province, city, district, street, street number and POI, and parts past the sixth
     * are ignored.
     */
    static LocationInfo parseLocation(String content) {
        if (content == null) {
            return null;
        }
        Logger.debug("loc:" + content);
        try {
            JSONObject json = new JSONObject(content);
            JSONObject result = json.getJSONObject("result");
            String errorStr = result.getString("error");
            if (!"161".equals(errorStr)) {
                return null;
            }
            long timestamp = parseTime(result.getString("time"));
            JSONObject contentJson = json.getJSONObject("content");
            String addr = contentJson.getString("addr");
            String[] allAddress = splitAddress(addr);
            String province = null, city = null, district = null, street = null, streetNumber = null, poi = null;
            // String.split drops trailing empty strings, so an address like "a,b,c,d,e," gives
            // five parts and the reply is rejected.
            if (allAddress != null && allAddress.length >= 6) {
                province = allAddress[0];
                city = allAddress[1];
                district = allAddress[2];
                street = allAddress[3];
                streetNumber = allAddress[4];
                poi = allAddress[5];
            } else {
                return null;
            }
            JSONObject point = contentJson.getJSONObject("point");
            double lng = point.getDouble("x");
            double lat = point.getDouble("y");
            double radius = contentJson.getDouble("radius");
            // replace removes every 市 in the name, not only a trailing one: "上海市" becomes "上海".
            if (city.endsWith("市")) {
                city = city.replace("市", "");
            }
            return new LocationInfo(
                    timestamp, province, city, district, street, streetNumber, poi, lng, lat, radius
            );
        } catch (Exception ignored) {
        }
        return null;
    }

    private static long parseTime(String s) throws ParseException {
        // Uses the device's default time zone, so the same time string can give different epoch
        // milliseconds on devices set to different zones.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(s);
        return (date.getTime());
    }

    /**
     * Uses the inherited context's application context; the client asks for full address data,
     * gcj02 coordinates, GPS off and immediate service mode, and reports back to onReceive through
     * the registered listener.
     */
    private void initClient() {
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.setAddrType("all");
        locationClient.setCoorType("gcj02");
        locationClient.closeGPS();
        locationClient.setServiceMode(LocServiceMode.Immediat);
        locationClient.addRecerveListener(this);
    }

    final void startLocating() {
        // Moves the client start off the caller's thread; with delay 0 the task runs as soon as
        // the executor takes it.
        TaskExecutor.getInstance().post(new LocationStartTask(this), 0);
    }

    private static String[] splitAddress(String address) {
        try {
            // A null address makes split throw, and null is returned instead.
            return address.split(",");
        } catch (Exception e) {
            return null;
        }
    }

    public void requestLocation() {
        // The locate starts only once permission request 5 runs LocationStarter, which skips the
        // start while a locate is already in progress.
        PermissionManager.getInstance().requestPermission(
                5,
                new LocationStarter(this)
        );
    }

    @Override
    public void onReceive(String content) {
        // A reply that fails to parse is still reported, as code 100 through LocationReportTask,
        // so the host always hears back and the locating flag is cleared.
        LocationInfo location = parseLocation(content);
        // pass result to host:
        new Handler().post(new LocationReportTask(this, location));
        // save result to local
        if (location != null) {
            // The raw reply, not the parsed object, is saved, so the next load goes through
            // parseLocation again; the save runs 100 milliseconds later.
            new Handler().postDelayed(new LocationSaveTask(this, content), 100);
            // cityCache holds a JSON object of city name to count, for example {"上海":2}; a new
            // reply from 上海 makes it {"上海":3}.
            String cityInfo = LocationManager.cityCache.getStringValue();
            Logger.info("Location before citys=" + cityInfo);
            try {
                JSONObject citysJson;
                if (TextUtils.isEmpty(cityInfo)) {
                    citysJson = new JSONObject();
                    citysJson.put(location.getCity(), 1);
                } else {
                    citysJson = new JSONObject(cityInfo);
                    if (citysJson != null) {
                        // A city not yet in the map starts at 1.
                        int count = citysJson.optInt(location.getCity());
                        if (count <= 0) {
                            citysJson.put(location.getCity(), 1);
                        } else {
                            citysJson.put(location.getCity(), ++count);
                        }
                    }
                }
                // stores the computed city-count map
                LocationManager.cityCache.setValue(citysJson.toString());
                Logger.info("Location after citys=" + LocationManager.cityCache.getStringValue());
            } catch (JSONException e) {
                // A cityCache value that is not valid JSON ends here and the count map is left as
                // it was.
                e.printStackTrace();
            }
        }
    }

}
