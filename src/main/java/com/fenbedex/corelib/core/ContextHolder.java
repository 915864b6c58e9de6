package com.fenbedex.corelib.core;

import android.app.Activity;
import android.content.Context;

/**
 * Hands the global contexts to its subclasses. appContext comes from CoreObject; the activity
 * fields are set by CoreLib.init and nulled by clear.
 */
public class ContextHolder extends CoreObject {

    /** The activity as a Context, for views and resources. */
    public static Context sContext;
    public static Activity sActivity;
    public static Activity activity;
    /** Same as sContext, read by BaseComponent subclasses. */
    protected static Context context;

    public ContextHolder() {
    }

    /**
     * Package-private, so only CoreLib.init sets the contexts. All four activity fields refer to
     * the same activity. appContext holds the application context instead, which outlives the
     * activity.
     */
    static void set(Activity current) {
        appContext = current.getApplicationContext();
        sContext = current;
        sActivity = current;
        activity = current;
        context = current;
    }

    /**
     * Nulls all five fields, so nothing here keeps the activity reachable; code that reads them
     * later gets null.
     */
    public static void clear() {
        appContext = null;
        sContext = null;
        sActivity = null;
        activity = null;
        context = null;
    }
}
