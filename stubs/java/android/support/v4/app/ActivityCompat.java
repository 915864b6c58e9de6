// Stand-in for the support library's android.support.v4.app.ActivityCompat (no served support
// library version has it): only the call the app makes, handed on to the platform's own.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * The user's answer comes back to the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This stub always calls the platform method; the library's ActivityCompat also covers API
        // levels below 23.
        activity.requestPermissions(permissions, requestCode);
    }
}
