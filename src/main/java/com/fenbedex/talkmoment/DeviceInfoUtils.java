/*
 * Device information helpers for the app version, the Wi-Fi MAC address, the device id and the
 * phone number. The id and the number need the phone-state permission. While no TelephonyManager
 * is cached, the request goes through PermissionManager with code 7, and the granted task caches
 * the manager and hands it to an adapter that pulls out the value. Once the manager is cached,
 * values are delivered at once. Results reach callers through notifyResult, which ignores a null
 * callback.
 */
package com.fenbedex.talkmoment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.ResultCallback;

public class DeviceInfoUtils extends ContextHolder {


    static TelephonyManager telephonyManager;

    public static int getVersionCode() {
        // Stays 0 if the package lookup fails, so any remote version code above 0 then counts as
        // newer in the update check.
        int version_code = 0;
        try {
            version_code = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_code;
    }

    public static void requestPhoneState(ResultCallback callback) {
        PermissionManager.getInstance().requestPermission(7, new PhoneStatePermissionTask(callback));
    }

    public static String getMacAddress() {
        WifiManager wifiManager
                =  (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static void getDeviceId(ResultCallback callback) {
        if (telephonyManager == null) {
            requestPhoneState(new DeviceIdCallback(callback));
        } else {
            notifyResult(callback, telephonyManager.getDeviceId());
        }
    }

    static void notifyResult(ResultCallback callback, String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public static void getPhoneNumber(ResultCallback callback) {
        if (telephonyManager == null) {
            requestPhoneState(new PhoneNumberCallback(callback));
        } else {
            notifyResult(callback, telephonyManager.getLine1Number());
        }
    }
}
