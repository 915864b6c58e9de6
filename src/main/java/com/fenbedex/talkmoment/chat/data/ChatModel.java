package com.fenbedex.talkmoment.chat.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbedex.corelib.core.sqlite.DatabaseManager;
import com.fenbedex.corelib.core.sqlite.QueryListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat message, stored in the chat history table.
 */
public class ChatModel implements ChatMessage {

    static final String TABLE = "chat_model";

    public long mId;
    /** Creation time in ms. */
    public long mTime;
    /**
     * A new model is a "text" message until its type is set.
     */
    public String mType = "text";
    public String mData;
    /** The stream tag the message came from. */
    public String mTag;
    public boolean mDrawTag;

    public ChatModel() {
        // HistoryTask overwrites this with the stored time, so loaded messages keep their original
        // time.
        mTime = System.currentTimeMillis();
    }

    @Override
    public String getType() {
        // Interned, because the list adapter compares types by reference.
        return mType.intern();
    }

    @Override
    public long getTime() {
        return mTime;
    }

    @Override
    public String getContent() {
        return mData;
    }

    @Override
    public String getExtra() {
        JSONObject extra = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a message without a tag has no "tag" in
            // its extra.
            extra.put("tag", mTag);
            extra.put("show_tag", mDrawTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    @Override
    public void release() {
    }

    /**
     * The state column holds mTag and draw_tag holds mDrawTag as 0 or 1. These are the same names
     * SaveTask and HistoryTask use.
     */
    public static String bindTable() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type TEXT, "
                + "data TEXT, "
                + "state TEXT, "
                + "draw_tag INTEGER, "
                + "time INTEGER)";
    }

    /**
     * Saves the model in the background (a saved one again in place); mId is set once the row is written.
     */
    public static void save(ChatModel model) {
        // The write happens later on the database thread. mId is still 0 right after this call for
        // a new model.
        DatabaseManager.getInstance().execute(new SaveTask(model));
    }

    /**
     * Loads up to count messages older than beforeTime, the newest of them, oldest first. The list
     * reaches the listener on the main thread.
     */
    public static void queryHistory(long beforeTime, int count, QueryListener listener) {
        DatabaseManager.getInstance().execute(new HistoryTask(beforeTime, count, listener));
    }

    static class SaveTask implements Runnable {
        /**
         * Keeps the model itself, so the field values at the time the task runs are what gets
         * written.
         */
        final ChatModel model;

        SaveTask(ChatModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(TABLE);
            ContentValues values = new ContentValues();
            values.put("type", model.mType);
            values.put("data", model.mData);
            values.put("state", model.mTag);
            values.put("draw_tag", model.mDrawTag ? 1 : 0);
            values.put("time", model.mTime);
            // An mId of 0 marks an unsaved model. AUTOINCREMENT ids start at 1, so no stored row
            // has id 0.
            if (model.mId != 0) {
                // Saved before: the row is written again in place.
                values.put("id", model.mId);
            }
            // INSERT OR REPLACE: with an id the row with that id is overwritten; without one a new
            // row is added. The returned row id becomes mId.
            model.mId = db.replace(TABLE, null, values);
        }
    }

    static class HistoryTask implements Runnable {
        final long beforeTime;
        final int count;
        final QueryListener listener;

        HistoryTask(long beforeTime, int count, QueryListener listener) {
            this.beforeTime = beforeTime;
            this.count = count;
            this.listener = listener;
        }

        @Override
        public void run() {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(TABLE);
            List list = new ArrayList();
            // time < ? leaves out messages at exactly beforeTime, so passing the oldest shown
            // message's time pages backwards. id DESC keeps the order stable among equal times. In
            // SQLite a negative LIMIT means no limit.
            Cursor cursor = db.rawQuery("SELECT id, type, data, state, draw_tag, time FROM " + TABLE
                    + " WHERE time < ? ORDER BY time DESC, id DESC LIMIT ?",
                    new String[]{String.valueOf(beforeTime), String.valueOf(count)});
            try {
                while (cursor.moveToNext()) {
                    ChatModel model = new ChatModel();
                    model.mId = cursor.getLong(0);
                    // Interned so that getType's reference comparisons match the type literals.
                    model.mType = cursor.getString(1).intern();
                    model.mData = cursor.getString(2);
                    model.mTag = cursor.getString(3);
                    model.mDrawTag = cursor.getInt(4) != 0;
                    model.mTime = cursor.getLong(5);
                    list.add(model);
                }
            } finally {
                // Closed in finally so that an exception while reading does not leak the cursor.
                cursor.close();
            }
            // Read newest first to keep the newest count rows; handed over oldest first.
            Collections.reverse(list);
            // An empty list is delivered as well when no older messages exist.
            DatabaseManager.getInstance().deliver(listener, list);
        }
    }
}
