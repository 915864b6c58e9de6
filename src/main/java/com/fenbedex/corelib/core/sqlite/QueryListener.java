package com.fenbedex.corelib.core.sqlite;

import java.util.List;

/**
 * Receives the rows of an asynchronous query, on the main thread.
 */
public interface QueryListener {

    /**
     * list is the object the database task passed to deliver, handed on as is.
     */
    void onResult(List list);

}
