/*
 * Stores cached stream ids as plain rows of tag, id and score, with bindTable giving the schema.
 * Each public static method wraps its work in a task object handed to DatabaseManager.execute, and
 * every task opens the same table through getDatabase(TABLE). Queries build fresh model objects
 * from the rows and pass the list to DatabaseManager.deliver.
 */
package com.fenbedex.talkmoment.chat.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbedex.corelib.core.sqlite.DatabaseManager;
import com.fenbedex.corelib.core.sqlite.QueryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A cached stream id with its score, per stream tag. Inserts, deletes and queries run in the
 * background in the order they are called, so a query sees every insert made before it.
 */
public class ChatStreamIdsModel {

    static final String TABLE = "chat_stream_ids";

    public String mTag;
    public long mId;
    public long mScore;

    public ChatStreamIdsModel() {
    }

    /**
     * The table has no primary key or unique constraint, so inserting the same tag and id twice
     * stores two rows.
     */
    public static String bindTable() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "tag TEXT, "
                + "id INTEGER, "
                + "score INTEGER)";
    }

    /**
     * The task keeps a reference to the model and reads its fields only when it runs, so changing
     * the model before then changes what is written.
     */
    public static void insert(ChatStreamIdsModel model) {
        DatabaseManager.getInstance().execute(new InsertTask(model));
    }

    public static void delete(ChatStreamIdsModel model) {
        DatabaseManager.getInstance().execute(new DeleteTask(model));
    }

    /**
     * Delivers at most count cached ids of the tag, highest score first, to the listener on the
     * main thread.
     */
    public static void queryWithCount(QueryListener listener, String tag, int count) {
        DatabaseManager.getInstance().execute(new QueryTask(listener, tag, count));
    }

    static class InsertTask implements Runnable {
        final ChatStreamIdsModel model;

        InsertTask(ChatStreamIdsModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(TABLE);
            ContentValues values = new ContentValues();
            values.put("tag", model.mTag);
            values.put("id", model.mId);
            values.put("score", model.mScore);
            db.insert(TABLE, null, values);
        }
    }

    static class DeleteTask implements Runnable {
        final ChatStreamIdsModel model;

        DeleteTask(ChatStreamIdsModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(TABLE);
            // Removes every row matching both tag and id, so duplicate rows from repeated inserts
            // go together.
            db.delete(TABLE, "tag = ? AND id = ?", new String[]{model.mTag, String.valueOf(model.mId)});
        }
    }

    static class QueryTask implements Runnable {
        final QueryListener listener;
        final String tag;
        final int count;

        QueryTask(QueryListener listener, String tag, int count) {
            this.listener = listener;
            this.tag = tag;
            this.count = count;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(TABLE);
            List list = new ArrayList();
            // Equal scores are ordered by the higher id first; scores 5, 5, 3 with ids 7, 9, 2
            // come back as 9, 7, 2. In SQLite a negative LIMIT means no limit, so a negative count
            // returns every row of the tag.
            Cursor cursor = db.rawQuery("SELECT tag, id, score FROM " + TABLE
                    + " WHERE tag = ? ORDER BY score DESC, id DESC LIMIT ?",
                    new String[]{tag, String.valueOf(count)});
            try {
                while (cursor.moveToNext()) {
                    ChatStreamIdsModel model = new ChatStreamIdsModel();
                    model.mTag = cursor.getString(0);
                    model.mId = cursor.getLong(1);
                    model.mScore = cursor.getLong(2);
                    list.add(model);
                }
            } finally {
                // Closed in finally so the cursor is released even when reading a row throws.
                cursor.close();
            }
            // A tag with no rows still gets a delivery, with an empty list.
            DatabaseManager.getInstance().deliver(listener, list);
        }
    }
}
