/*
 * Listener entry that also keeps the string extra given with a command, which handleBridgeScript
 * passes back to the listener with the result.
 */
package unnamed;

class BridgerRequest extends ListenerEntry {

    String extraData;

    BridgerRequest(String key, String extraData, ResultCallback listener) {
        super(key, listener);
        this.extraData = extraData;
    }

}
