/*
 * Turns a JSON command object from a script card into a CmdModel of type magic, reusing the
 * command CommandManager already holds for the same query and tag. Objects tied to a query other
 * than the current one are dropped, so late results for an old query never change the commands.
 */
package unnamed;

import android.text.Html;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.talkmoment.chat.data.CmdModel;

import org.json.JSONObject;

class CmdModelParser {
    /**
     * Returns null for a stale query or any parse error; an object with no query skips the
     * staleness check and uses an empty query.
     */
    static CmdModel parseCmd(ScriptCard card, JSONObject object) {
        try {
            String query = "";
            if (object.has("query")) {
                query = object.getString("query");
                String currentQuery = CommandManager.getInstance().getCurrentQuery();
                if (!query.equals(currentQuery)) {
                    return null;
                }
            }
            String tag = "";
            if (object.has("tag")) {
                tag = object.getString("tag");
            }
            CmdModel cmdModel = findOrCreateCmdModel(query, tag);

            cmdModel.mCmdType = "magic";
            cmdModel.mQuery = query;
            cmdModel.mTag = tag;

            // The three text keys write the same field in turn, so text2 wins over text, and text
            // over text4; Html.fromHtml strips markup to plain text.
            if (object.has("text4")) {
                cmdModel.mShowText = Html.fromHtml(object.getString("text4")).toString();
            }
            if (object.has("text")) {
                cmdModel.mShowText = Html.fromHtml(object.getString("text")).toString();
            }
            if (object.has("text2")) {
                cmdModel.mShowText = Html.fromHtml(object.getString("text2")).toString();
            }
            if (object.has("click")) {
                cmdModel.mData = Html.fromHtml(object.getString("click")).toString();
            }
            return cmdModel;
        } catch (Exception e) {
            Logger.info("gyy:" + e.getLocalizedMessage());
        }

        return null;
    }
    /**
     * A fresh CmdModel returned here is not registered with CommandManager by this code.
     */
    public static CmdModel findOrCreateCmdModel(String query, String tag) {
        CmdModel cmdModel = CommandManager.getInstance().findCommand(query, tag);
        if (cmdModel == null) {
            return new CmdModel();
        }

        return cmdModel;
    }

}
