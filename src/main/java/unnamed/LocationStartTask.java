package unnamed;

import android.os.Handler;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.SafeRunnable;

/**
 * Starts the client and reports any non-zero status code at once, so the host hears back even when
 * no receive callback comes.
 */
class LocationStartTask extends SafeRunnable {

    final BaiduLocator owner;

    LocationStartTask(BaiduLocator owner) {
        this.owner = owner;
    }

    @Override
    public void runSafely() {

        try {
            owner.locationClient.start();
            // test and post error code right now:
            int status = owner.locationClient.getLocation();
            if (0 != status) {
                // get error, post code right now:
                new Handler().post(new LocationResultTask(this, status));
            }
        } catch (Exception ignored) {
            Logger.debug("cw location start error");
            // -1: the client did not start; reporting it clears the locating flag.
            new Handler().post(new LocationResultTask(this, -1));
        }
    }

}
