package com.fenbedex.corelib.core.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Holds the app's databases. Databases are registered with addDatabase and opened by init.
 * Reads and writes run one at a time on a single background thread, in the order they were
 * posted; query results are handed to their QueryListener on the main thread.
 */
public final class DatabaseManager {

    private static DatabaseManager instance;

    private final List databases = new ArrayList();
    /**
     * One thread, so tasks run in the order posted and never overlap on a connection.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new WorkerFactory());

    private DatabaseManager() {
    }

    /**
     * Synchronized so that two first callers cannot each build a manager.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * A database with the same name replaces the one registered before.
     */
    public synchronized void addDatabase(BaseDatabase database) {
        for (int i = 0; i < databases.size(); i++) {
            BaseDatabase old = (BaseDatabase) databases.get(i);
            // Names compare case-sensitively, so "app.db" and "App.db" are both kept.
            if (old.getName().equals(database.getName())) {
                // Closed so that the replaced database's connection is not left open.
                old.close();
                databases.remove(i);
                break;
            }
        }
        // Appended, so it is searched last in getDatabase.
        databases.add(database);
    }

    /**
     * Opens every registered database.
     */
    public synchronized void init(Context context) {
        // Databases added after init stay closed until init runs again. Running init again reopens
        // every database.
        for (int i = 0; i < databases.size(); i++) {
            ((BaseDatabase) databases.get(i)).open(context);
        }
    }

    /**
     * The open database holding the table, or null when no registered database has it or it is
     * not open yet.
     */
    public synchronized SQLiteDatabase getDatabase(String table) {
        for (int i = 0; i < databases.size(); i++) {
            BaseDatabase database = (BaseDatabase) databases.get(i);
            // The first match wins when two databases register the same table name.
            if (database.hasTable(table)) {
                return database.getDatabase();
            }
        }
        return null;
    }

    /**
     * Runs a database task on the background thread, after every task posted before it.
     */
    public void execute(Runnable task) {
        worker.execute(task);
    }

    /**
     * Hands a query result to the listener on the main thread.
     */
    public void deliver(QueryListener listener, List result) {
        // Posting to the main looper works from any calling thread.
        new Handler(Looper.getMainLooper()).post(new DeliverTask(listener, result));
    }

    private static class DeliverTask implements Runnable {
        final QueryListener listener;
        final List result;

        DeliverTask(QueryListener listener, List result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            // Runs on the main thread. listener must be non-null or this throws there.
            listener.onResult(result);
        }
    }

    private static class WorkerFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "database");
            // A daemon thread, so pending database work does not hold up VM shutdown.
            thread.setDaemon(true);
            return thread;
        }
    }
}
