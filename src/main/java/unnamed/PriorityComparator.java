/*
 * Orders bucketsByKey's pattern keys by their Priority, highest first. Both keys must already be
 * in CmdManager.priorities.
 */
package unnamed;

import java.util.Comparator;

class PriorityComparator implements Comparator {

    final CmdManager owner;

    PriorityComparator(CmdManager manager) {
        this.owner = manager;
    }

    public int compareKeys(String key1, String key2) {
        Priority priority1 = (Priority) this.owner.priorities.get(key1);
        Priority priority2 = (Priority) this.owner.priorities.get(key2);
        int orderCompare = priority1.comparePriority(priority2);
        // Breaking ties by string order means distinct keys never compare equal, so the TreeMap
        // keeps both buckets: keys "a" and "b" with equal priority give "a".compareTo("b"), which
        // is negative.
        return orderCompare == 0 ? key1.compareTo(key2) : orderCompare;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return this.compareKeys((String) obj1, (String) obj2);
    }
}
