package unnamed;

import java.util.List;

/**
 * Told when the command store's list of valid commands changes.
 */
interface ListChangeListener {

    /**
     * Called with the whole new list, not with the entries that changed.
     */
    void onListChanged(List list);
}
