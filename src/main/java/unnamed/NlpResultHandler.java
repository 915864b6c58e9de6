/*
 * Turns the script's string result into a boolean for the caller of recognize.
 */
package unnamed;

import com.fenbedex.corelib.core.Logger;

class NlpResultHandler implements ResultCallback {

    final NlpRunTask owner;

    NlpResultHandler(NlpRunTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResult(String cmd, Object extra, String result) {
        // Only the exact string true gives true; returning true tells handleBridgeScript to remove
        // the listener, which happens only when a callback exists.
        boolean flag = false;
        Logger.debug("yang +++ result " + result );
        if (owner.callback != null) {
            if (result.equals("true")) {
                owner.callback.onResult(true);
            } else {
                owner.callback.onResult(false);
            }
            flag = true;
        }
        return flag;
    }

}
