package com.fenbedex.talkmoment;

import android.telephony.TelephonyManager;

import com.fenbedex.corelib.core.ResultCallback;

final class PhoneNumberCallback implements ResultCallback {
    final ResultCallback callback;

    PhoneNumberCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void deliverPhoneNumber(TelephonyManager telephonyManager) {
        // A null manager yields a null number. The variable holds the phone number.
        String id = telephonyManager == null ? null : telephonyManager.getLine1Number();
        DeviceInfoUtils.notifyResult(callback, id);
    }

    @Override
    public void onResult(Object result) {
        deliverPhoneNumber((TelephonyManager) result);
    }
}
