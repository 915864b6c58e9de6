package unnamed;

/**
 * Calls executeCmd with the listener id taken when it was queued.
 */
class BoundCmd extends NamedCmd {

    final AbstractCmdManager owner2;
    final int listenerId;

    BoundCmd(AbstractCmdManager manager, String key, int id) {
        super(manager, key);
        this.owner2 = manager;
        this.listenerId = id;
    }

    @Override
    public void execute(String pattern) {
        this.owner2.executeCmd(pattern, this.listenerId);
    }
}
