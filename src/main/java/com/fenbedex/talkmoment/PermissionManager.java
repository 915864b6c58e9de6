/*
 * Singleton that requests runtime permissions by small integer code and runs a task once the
 * permission is held. requestPermission maps the code to a permission name and stores the task
 * under that code. It then runs the task at once if the permission is already granted, or else
 * asks the system, using the code as the request code. The activity forwards the answer to
 * onRequestPermissionsResult, which removes the task and runs it only on a grant.
 */
package com.fenbedex.talkmoment;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fenbedex.corelib.core.ContextHolder;

import java.util.HashMap;

public class PermissionManager extends ContextHolder {
    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                instance = new PermissionManager();
            }
        }
        return instance;
    }

    private HashMap permissionNames;
    private HashMap callbacks;

    private PermissionTask pendingCallback = null;

    private PermissionManager() {
        permissionNames = new HashMap();

        // These keys double as the request codes sent to the system, so they must stay distinct;
        // for example, code 7 is phone state, which DeviceInfoUtils requests.
        permissionNames.put(3,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionNames.put(4,
                android.Manifest.permission.MEDIA_CONTENT_CONTROL);
        permissionNames.put(5,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionNames.put(8,
                android.Manifest.permission.CAMERA);
        permissionNames.put(7,
                android.Manifest.permission.READ_PHONE_STATE);
        permissionNames.put(12,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionNames.put(13,
                android.Manifest.permission.GET_ACCOUNTS);

        callbacks = new HashMap();
    }

    public void requestPermission(
            int code, PermissionTask callback) {
        String name = (String) permissionNames.get(code);

        // The task is stored before the check so it is available when the asynchronous answer
        // arrives; a second request with the same code before that answer replaces the earlier
        // task, which then never runs.
        callbacks.put(code, callback);
        // An unknown code has no name, so nothing is requested or run and the task stays stored.
        if (!TextUtils.isEmpty(name)) {
            if (ContextCompat.checkSelfPermission(activity, name)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {name};
                ActivityCompat.requestPermissions(activity, permissions, code);
            }else {
                if (callback != null) {
                    callback.run();
                    if (callbacks != null)
                        callbacks.remove(code);
                }
            }
        }
    }

    /**
     * Takes the user's answer from the activity. A granted permission runs the task stored for its
     * code; either way the task is dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionTask callback = (PermissionTask) callbacks.remove(requestCode);
        if (callback != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.run();
        }
    }
}
