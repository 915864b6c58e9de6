/*
 * Pairs a command key with its ResultCallback in AbstractCmdManager.listeners.
 */
package unnamed;

class ListenerEntry {

    String key;
    ResultCallback listener;

    ListenerEntry(String key, ResultCallback listener) {
        this.key = key;
        this.listener = listener;
    }
}
