/*
 * Adapter used while no TelephonyManager is cached: after the phone-state grant it receives the
 * manager, reads the line-1 number, and passes it on through DeviceInfoUtils.notifyResult, which
 * skips a null callback.
 */
package com.fenbedex.talkmoment;

import android.telephony.TelephonyManager;

import com.fenbedex.corelib.core.ResultCallback;

final class PhoneNumberCallback implements ResultCallback {
    final ResultCallback callback;

    PhoneNumberCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void deliverPhoneNumber(TelephonyManager telephonyManager) {
        // A null manager yields a null number.
        String number = telephonyManager == null ? null : telephonyManager.getLine1Number();
        DeviceInfoUtils.notifyResult(callback, number);
    }

    @Override
    public void onResult(Object result) {
        deliverPhoneNumber((TelephonyManager) result);
    }
}
