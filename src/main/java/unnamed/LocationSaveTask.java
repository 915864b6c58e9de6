/*
 * Overwrites the location cache file with one raw reply, run 100 milliseconds after onReceive
 * accepts it.
 */
package unnamed;

import com.fenbedex.corelib.core.SafeRunnable;

class LocationSaveTask extends SafeRunnable {

    final BaiduLocator owner;
    final String json;

    LocationSaveTask(BaiduLocator owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void runSafely() {
        // start saving data:
        owner.locationCache.writeString(json);
    }

}
