package unnamed;

import com.fenbedex.corelib.core.ResultListener;
import com.fenbedex.corelib.core.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last location fix and answers location requests from it. A fix older than the asked
 * age makes BaiduLocator locate again, and every listener waiting meanwhile gets that answer.
 */
public class LocationManager {

    /**
     * JSON map from city name to the number of fixes located in it; BaiduLocator updates it.
     */
    public static PreferenceValue cityCache = new PreferenceValue(ValueType.STRING, "location_citys", "");

    private static LocationManager instance;

    private final BaiduLocator locator;
    /**
     * volatile so that requestLocationInfo reads without the lock and still sees the fix that
     * reportLocation or cacheLocation set on another thread.
     */
    private volatile LocationInfo location;
    private final List waitingListeners = new ArrayList();

    private LocationManager() {
        locator = new BaiduLocator(this);
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * The listener gets a LocationInfo, or null when locating failed and no fix is known.
     */
    public void requestLocationInfo(long maxAge, ResultListener listener) {
        LocationInfo current = location;
        // maxAge is in milliseconds. For example, a fix taken at 1000 with maxAge 5000 is served
        // until 6000. A maxAge of 0 almost always locates again.
        if (current != null && System.currentTimeMillis() - current.getTime() <= maxAge) {
            listener.onResult(current);
            return;
        }
        synchronized (waitingListeners) {
            waitingListeners.add(listener);
        }
        // Called on every stale request, even while other listeners are already waiting. The first
        // report answers all of them at once.
        locator.requestLocation();
    }

    /**
     * The fix read back from the cache file at start, or null; a live fix that came first is kept.
     */
    void cacheLocation(LocationInfo info) {
        if (location == null) {
            location = info;
        }
    }

    void reportLocation(LocationInfo info) {
        location = info;
        answerListeners(info);
    }

    /**
     * Locating failed (100: the answer did not parse, -1: the client did not start, otherwise the
     * client's status), so the waiting listeners get the last known fix, or null.
     */
    void reportCode(int code) {
        answerListeners(location);
    }

    private void answerListeners(LocationInfo info) {
        // The list is copied and cleared under the lock, and the listeners are called outside it.
        // A listener can therefore request again without deadlock, and it is never answered twice
        // for one report.
        List listeners;
        synchronized (waitingListeners) {
            listeners = new ArrayList(waitingListeners);
            waitingListeners.clear();
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((ResultListener) listeners.get(i)).onResult(info);
        }
    }
}
