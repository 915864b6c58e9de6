package unnamed;

import com.fenbedex.corelib.core.Logger;

/**
 * Forwards a ScriptCard's results to CmdManager, but only while their input is still the current
 * query.
 */
class ScriptResultListener implements ResultCallback {

    final CmdManager owner;
    final ScriptCard cmd;

    ScriptResultListener(CmdManager manager, ScriptCard cmd) {
        this.owner = manager;
        this.cmd = cmd;
    }

    /**
     * Only a String input counts; other types are treated as absent.
     */
    @Override
    public boolean onResult(String script, Object input, String result) {
        String currentInput = null;
        if (input != null) {
            if (input instanceof String) {
                currentInput = (String) input;
            }


        }

        Logger.info("CW", "Result listen cmd: " + this.cmd.toString());
        Logger.info("CW", "Result listen input: " + currentInput);
        Logger.info("CW", "Result listen result: " + result);
        String currentQuery = CommandManager.getInstance().getCurrentQuery();
        // Results for an input that is no longer the current query are dropped, so late script
        // replies cannot add stale commands. The commands get the lower-cased query.
        if (currentInput != null && currentInput.equalsIgnoreCase(currentQuery)) {
            boolean flag = CmdManager.parseResult(cmd, currentInput, result);
            this.owner.postResult(this.cmd, currentInput, flag);
        }

        // Always false, whatever was parsed.
        return false;
    }
}
