package com.fenbedex.corelib.core;

import android.app.Activity;

import unnamed.PreferenceValue;
import unnamed.PrefsSource;

/**
 * Sets up the core library for an activity: the contexts its classes hand to their subclasses and
 * the preference store.
 */
public final class CoreLib {

    /**
     * Only static methods; it is never instantiated.
     */
    private CoreLib() {
    }

    /**
     * packageName and extra are not used; debug sets CoreConfig.DEBUG.
     */
    public static void init(String packageName, Activity activity, PrefsSource prefs, Object extra, boolean debug) {
        CoreConfig.DEBUG = debug;
        // A null activity throws here. DEBUG has already changed by then, and the provider is left
        // unset.
        ContextHolder.set(activity);
        PreferenceValue.setProvider(prefs);
    }

    /**
     * Drops the cached preference store; the next access fetches it again from the provider. The
     * contexts stay until ContextHolder.clear, so teardown that runs after this still has them.
     */
    public static void release() {
        PreferenceValue.resetStore();
    }
}
