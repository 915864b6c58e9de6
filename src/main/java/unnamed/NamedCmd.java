/*
 * Queued task that carries a key; invoke forwards the key to the subclass's execute.
 */
package unnamed;

abstract class NamedCmd extends QueuedTask {

    final AbstractCmdManager owner;
    public String key;

    public NamedCmd(AbstractCmdManager manager, String key) {
        this.owner = manager;
        this.key = key;
    }

    @Override
    public void invoke() {
        this.execute(this.key);
    }

    public abstract void execute(String key);
}
