/*
 * Groups the ScriptCards that share one pattern key. The list is created on first add, an entry
 * with the same pageKey is replaced rather than duplicated, and sortCmds orders the entries by
 * click count through CmdOrderComparator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CmdBucket {

    /**
     * Created on the first addCmd, so it stays null for an empty bucket.
     */
    List cmds;
    final CmdManager owner;

    public CmdBucket(CmdManager manager) {
        this.owner = manager;
    }

    /**
     * Linear scan by pageKey; a card with a null pageKey never matches, so each such card is
     * appended.
     */
    private int indexOfId(String id) {
        if (this.cmds != null) {
            for (int i = 0; i < this.cmds.size(); ++i) {
                ScriptCard script = (ScriptCard) this.cmds.get(i);
                if (script.pageKey != null && script.pageKey.equals(id)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void sortCmds() {
        if (this.cmds != null && this.cmds.size() != 0) {
            Collections.sort(this.cmds, new CmdOrderComparator(this));
        }
    }

    public void addCmd(ScriptCard script) {
        if (script != null) {
            if (this.cmds == null) {
                this.cmds = new ArrayList();
            }

            int i = this.indexOfId(script.pageKey);
            if (i == -1) {
                this.cmds.add(script);
            } else {
                // Keeps the old position; sortCmds restores the order afterwards.
                this.cmds.set(i, script);
            }
        }

    }
}
