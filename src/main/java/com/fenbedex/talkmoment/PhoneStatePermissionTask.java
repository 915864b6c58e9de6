/*
 * Task run once the phone-state permission is held: it caches the system TelephonyManager in
 * DeviceInfoUtils so later lookups skip the request, then hands the manager to the wrapped
 * callback, which must not be null.
 */
package com.fenbedex.talkmoment;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.ResultCallback;

final class PhoneStatePermissionTask extends PermissionTask {

    final ResultCallback callback;

    PhoneStatePermissionTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DeviceInfoUtils.telephonyManager = (TelephonyManager)
                ContextHolder.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        callback.onResult(DeviceInfoUtils.telephonyManager);
    }
}
