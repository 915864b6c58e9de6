package com.fenbedex.talkmoment.chat.data;

/**
 * A command bubble: its label, the query and tag it belongs to, and what a click does.
 */
public class CmdModel {

    static final String TABLE = "cmd_model";

    /** "magic" for script results, otherwise null. */
    public String mCmdType;
    /**
     * Query and tag start as "", not null.
     */
    public String mQuery = "";
    public String mTag = "";
    /** The bubble label. */
    public String mShowText;
    public String mData;
    public String mClick;
    public String mClickListener;

    public CmdModel() {
    }

    public static String bindTable() {
        // One column per field, named after the field in snake case.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cmd_type TEXT, "
                + "query TEXT, "
                + "tag TEXT, "
                + "show_text TEXT, "
                + "data TEXT, "
                + "click TEXT, "
                + "click_listener TEXT)";
    }
}
