/*
 * Reads the large-heap memory class, in megabytes, from ActivityManager.getLargeMemoryClass, an
 * API marked for Honeycomb.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class MemoryClassHelper {

    static int getLargeMemoryClass(ActivityManager activityManager) {
        return activityManager.getLargeMemoryClass();
    }
}
