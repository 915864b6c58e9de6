package com.fenbedex.corelib.core.sqlite;

/**
 * Told when a database is created, upgraded or opened.
 */
public interface DatabaseCallback {

    void onEvent();

}
