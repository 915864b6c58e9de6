package com.fenbedex.corelib.core.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows msg in a short toast; call it on the main thread.
     */
    public static void show(Context context, String msg) {
        // makeText needs a thread with a Looper, which is why the call belongs on the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
