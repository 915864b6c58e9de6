/*
 * Highest click count seen for one key. The comparison is reversed, so larger values sort first.
 */
package unnamed;

class Priority implements Comparable {

    final CmdManager owner;
    int priority;

    Priority(CmdManager manager, int pri) {
        this.owner = manager;
        this.priority = pri;
    }

    public int comparePriority(Priority other) {
        // Example: this 8 and other 3 give -5, so this sorts first; a null other gives 1.
        return other == null ? 1 : other.priority - this.priority;
    }

    @Override
    public int compareTo(Object other) {
        return this.comparePriority((Priority) other);
    }
}
