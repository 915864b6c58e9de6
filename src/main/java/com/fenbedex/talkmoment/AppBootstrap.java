/*
 * Registers the app's database helper with the shared DatabaseManager and then initialises the
 * manager with a context; registration comes first so the helper is already added when init runs.
 */
package com.fenbedex.talkmoment;

import android.content.Context;

import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.sqlite.DatabaseManager;

public class AppBootstrap extends ContextHolder {

    public static void init(Context context) {
        registerDatabase();
        DatabaseManager.getInstance().init(context);
    }

    private static void registerDatabase() {
        DatabaseManager.getInstance().addDatabase(new AppDatabaseHelper());
    }

}
