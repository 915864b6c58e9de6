/*
 * Orders a bucket's ScriptCards by ascending click count; CmdBucket.sortCmds hands it to
 * Collections.sort.
 */
package unnamed;

import java.util.Comparator;

class CmdOrderComparator implements Comparator {

    final CmdBucket bucket;

    CmdOrderComparator(CmdBucket bucket) {
        this.bucket = bucket;
    }

    /**
     * Example: counts 3 and 8 give -5, so the card with 3 sorts first.
     */
    public int compareOrder(ScriptCard cmd1, ScriptCard cmd2) {
        int orderKey1 = cmd1.getClickCount();
        int orderKey2 = cmd2.getClickCount();
        return orderKey1 - orderKey2;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return this.compareOrder((ScriptCard) obj1, (ScriptCard) obj2);
    }
}
