/*
 * Returns a bitmap's size in bytes through Bitmap.getByteCount, an API marked for Honeycomb MR1.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
class BitmapSizeHelper {

    static int getByteCount(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
