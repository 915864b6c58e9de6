/*
 * An immutable value for one location fix: the constructor sets every field once, and getters
 * exist only for the time, city, street, lat and lng.
 */
package unnamed;

/**
 * One location fix as BaiduLocator parses it: the fix time (ms), the address parts and the
 * coordinates with their accuracy radius.
 */
public class LocationInfo {

    /**
     * LocationManager compares this time with System.currentTimeMillis(). A fix with time 1000
     * asked for with maxAge 500 is therefore used until the clock passes 1500.
     */
    private final long time;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;
    private final String poi;
    private final double lng;
    private final double lat;
    private final double radius;

    /**
     * The constructor takes lng before lat, so callers must pass them in that order.
     */
    public LocationInfo(long time, String province, String city, String district, String street,
                        String streetNumber, String poi, double lng, double lat, double radius) {
        this.time = time;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.poi = poi;
        this.lng = lng;
        this.lat = lat;
        this.radius = radius;
    }

    public long getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
