package unnamed;

public interface ResultCallback {

    /**
     * Receives a script reply; ScriptResultListener, the implementation used by CmdManager, always
     * returns false.
     */
    boolean onResult(String cmd, Object extra, String result);
}
