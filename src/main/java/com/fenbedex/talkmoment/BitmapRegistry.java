package com.fenbedex.talkmoment;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.fenbedex.corelib.core.ContextHolder;

import java.util.HashMap;

public class BitmapRegistry extends ContextHolder {

    private static BitmapRegistry instance;

    public static BitmapRegistry getInstance() {
        if (instance == null) {
            synchronized (BitmapRegistry.class) {
                if (instance == null) {
                    instance = new BitmapRegistry();
                }
            }
        }
        return instance;
    }

    private HashMap bitmaps;

    private Bitmap currentBitmap;

    private BitmapRegistry() {
        bitmaps = new HashMap();
    }

    public String register(Bitmap bitmap) {
        synchronized (bitmaps) {
            // The key is built from elapsedRealtime in milliseconds, so two registrations in the
            // same millisecond share a key and the second replaces the first.
            String key = "gtmedia://" + SystemClock.elapsedRealtime();
            bitmaps.put(key, bitmap);
            return key;
        }
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

}
