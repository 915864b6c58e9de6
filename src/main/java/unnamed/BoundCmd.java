/*
 * Queued command that remembers which callback id it was created with and hands it to the
 * manager's executeCmd together with the key.
 */
package unnamed;

class BoundCmd extends NamedCmd {

    /**
     * -1 when createCmd received no callback.
     */
    final int listenerId;

    BoundCmd(AbstractCmdManager manager, String key, int id) {
        super(manager, key);
        this.listenerId = id;
    }

    @Override
    public void execute(String cmd) {
        this.owner.executeCmd(cmd, this.listenerId);
    }
}
