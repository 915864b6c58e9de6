/*
 * Adapts an untyped result to Boolean and forwards it unchanged to the wrapped callback;
 * CommandDispatcher.send uses it for recognition results.
 */
package unnamed;

import com.fenbedex.corelib.core.Callback;

//
// 布尔值回调
//

class BooleanCallback implements Callback {
    final CommandDispatcher dispatcher;
    final Callback callback;

    BooleanCallback(CommandDispatcher commandDispatcher, Callback callbackParam) {
        dispatcher = commandDispatcher;
        callback = callbackParam;
    }

    public void onResult(Boolean result) {
        callback.onCallback(result);
    }

    @Override
    public void onCallback(Object o) {
        // A result that is not a Boolean fails this cast.
        onResult((Boolean) o);
    }
}
