package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.squareup.picasso.LruCache;

/**
 * An LRU bitmap cache holding up to a seventh of the app's memory class.
 */
class ContextCache extends LruCache {

    ContextCache(Context context) {
        super(getMaxSize(context));
    }

    /**
     * The large memory class counts only when the app asks for a large heap.
     */
    static int getMaxSize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = activityManager.getMemoryClass();
        // getLargeMemoryClass exists only from Honeycomb on; earlier devices keep the normal
        // class.
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = MemoryClassHelper.getLargeMemoryClass(activityManager);
        }
        // E.g. a 64 MB class gives 67108864 / 7 = 9586980 bytes, about 9.1 MB. The int product
        // stays in range below a 2048 MB class.
        return 1024 * 1024 * memoryClass / 7;
    }
}
