/*
 * Adapter used while no TelephonyManager is cached: after the phone-state grant it receives the
 * manager, reads the device id, and forwards it (null for a null manager) to the wrapped callback.
 */
package com.fenbedex.talkmoment;

import android.telephony.TelephonyManager;

import com.fenbedex.corelib.core.ResultCallback;

final class DeviceIdCallback implements ResultCallback {

    final ResultCallback callback;

    DeviceIdCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void deliverDeviceId(TelephonyManager telephonyManager) {
        String id = telephonyManager == null ? null : telephonyManager.getDeviceId();
        DeviceInfoUtils.notifyResult(callback, id);
    }

    @Override
    public void onResult(Object result) {
        deliverDeviceId((TelephonyManager) result);
    }
}
