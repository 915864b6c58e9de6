// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (no registry serves that
// SDK), as a device: each getLocation() reports the device's last known location (Android's
// LocationManager, its address from Android's Geocoder) to the listeners on the main thread, as
//   {"result":{"error":"161","time":"yyyy-MM-dd HH:mm:ss"},
//    "content":{"addr":"province,city,district,street,number,poi","point":{"x":lng,"y":lat},"radius":r}}
// or {"result":{"error":"62","time":..}} when the device has no fix. Coordinates are the device's.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List listeners = new ArrayList();
    private boolean gpsOpen = true;
    private boolean started = false;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The address always comes in full ("all").
     */
    public void setAddrType(String addrType) {
    }

    /**
     * The coordinates are reported as the device gives them.
     */
    public void setCoorType(String coorType) {
    }

    /**
     * Leaves the GPS provider's fixes out.
     */
    public void closeGPS() {
        gpsOpen = false;
    }

    /**
     * Every request is answered at once.
     */
    public void setServiceMode(LocServiceMode mode) {
    }

    public void addRecerveListener(ReceiveListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    /**
     * Returns 0 when the request is taken (the answer then goes to the listeners), 1 when the
     * client is not started.
     */
    public int getLocation() {
        if (!started) {
            return 1;
        }
        final String content = buildReport(findLastLocation());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    ((ReceiveListener) listeners.get(i)).onReceive(content);
                }
            }
        });
        return 0;
    }

    /**
     * The newest last known fix over the providers, or null (also without the location permission).
     */
    private Location findLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            List providers = manager.getAllProviders();
            for (int i = 0; i < providers.size(); i++) {
                String provider = (String) providers.get(i);
                if (!gpsOpen && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private String buildReport(Location location) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONObject result = new JSONObject();
            JSONObject report = new JSONObject();
            report.put("result", result);
            if (location == null) {
                result.put("error", "62");
                result.put("time", format.format(new Date()));
                return report.toString();
            }
            result.put("error", "161");
            result.put("time", format.format(new Date(location.getTime())));
            JSONObject point = new JSONObject();
            point.put("x", location.getLongitude());
            point.put("y", location.getLatitude());
            JSONObject content = new JSONObject();
            content.put("addr", findAddress(location));
            content.put("point", point);
            content.put("radius", location.getAccuracy());
            report.put("content", content);
            return report.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * "province,city,district,street,number,poi"; a part the geocoder does not know is empty.
     */
    private String findAddress(Location location) {
        Address address = null;
        try {
            List addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = (Address) addresses.get(0);
            }
        } catch (IOException e) {
            address = null;
        }
        if (address == null) {
            return "";
        }
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare(), address.getFeatureName()};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parts[i] == null ? "" : parts[i]);
        }
        return sb.toString();
    }
}
