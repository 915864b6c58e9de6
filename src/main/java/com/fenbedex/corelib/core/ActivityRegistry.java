/*
 * Keeps a process-wide list of activities, each held at most once. Both methods are synchronized
 * on the class, so they can be called from any thread.
 */
package com.fenbedex.corelib.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities.
 */
public final class ActivityRegistry {

    private static final List activities = new ArrayList();

    private ActivityRegistry() {
    }

    public static synchronized void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }
}
