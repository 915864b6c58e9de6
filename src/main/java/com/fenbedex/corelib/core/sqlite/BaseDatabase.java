package com.fenbedex.corelib.core.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A named, versioned database made of the tables added to it. Subclasses register their tables
 * in the constructor; the database is opened by DatabaseManager.init, which has the Context.
 * A version bump drops every table and creates it again.
 */
public abstract class BaseDatabase {

    /**
     * Captures the first word after CREATE TABLE [IF NOT EXISTS], skipping one opening quote,
     * backtick or bracket. Example: CREATE TABLE IF NOT EXISTS `notes` (...) gives notes. A
     * schema-qualified main.notes gives main, since \w stops at the dot.
     */
    private static final Pattern TABLE_NAME = Pattern.compile(
            "CREATE\\s+TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?[\"`\\[]?(\\w+)", Pattern.CASE_INSENSITIVE);

    private final String name;
    private final int version;
    /**
     * CREATE TABLE statements, run in the order added.
     */
    private final List tables = new ArrayList();
    private DatabaseCallback callback;
    private SQLiteOpenHelper helper;

    public BaseDatabase(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setCallback(DatabaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Registers a table by its CREATE TABLE statement.
     */
    public void addTable(String createSql) {
        // A table added after the database is open is not created until the next create or
        // upgrade.
        tables.add(createSql);
    }

    /**
     * True when one of the added tables has this name.
     */
    public boolean hasTable(String table) {
        for (int i = 0; i < tables.size(); i++) {
            // tableName gives null for SQL the pattern misses, and equalsIgnoreCase(null) is
            // false. A null table argument throws.
            if (table.equalsIgnoreCase(tableName((String) tables.get(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens (creating or upgrading) the database with the given context; a previous helper is
     * closed first.
     */
    void open(Context context) {
        // Closing first means a second init does not leave the old helper's connection open.
        close();
        helper = new OpenHelper(this, context);
        // Opening here runs onCreate or onUpgrade during init rather than on the first query.
        helper.getWritableDatabase();
    }

    void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * The open database, or null before DatabaseManager.init.
     */
    public SQLiteDatabase getDatabase() {
        // After open this returns the connection the helper already holds.
        return helper != null ? helper.getWritableDatabase() : null;
    }

    void createTables(SQLiteDatabase db) {
        for (int i = 0; i < tables.size(); i++) {
            db.execSQL((String) tables.get(i));
        }
    }

    void dropTables(SQLiteDatabase db) {
        for (int i = 0; i < tables.size(); i++) {
            // Only tables still registered are dropped; one removed from the list stays in the
            // file.
            db.execSQL("DROP TABLE IF EXISTS " + tableName((String) tables.get(i)));
        }
    }

    void notifyEvent() {
        if (callback != null) {
            callback.onEvent();
        }
    }

    static String tableName(String createSql) {
        Matcher m = TABLE_NAME.matcher(createSql);
        // Null when nothing matches, e.g. for CREATE VIEW.
        return m.find() ? m.group(1) : null;
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        final BaseDatabase owner;

        OpenHelper(BaseDatabase owner, Context context) {
            // Version must be at least 1, or SQLiteOpenHelper throws IllegalArgumentException.
            super(context, owner.name, null, owner.version);
            this.owner = owner;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            owner.createTables(db);
            owner.notifyEvent();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops before creating, so the CREATE statements do not clash with old tables; all
            // rows are lost.
            owner.dropTables(db);
            owner.createTables(db);
            owner.notifyEvent();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // onOpen also follows onCreate and onUpgrade, so those opens notify the callback
            // twice.
            owner.notifyEvent();
        }
    }
}
