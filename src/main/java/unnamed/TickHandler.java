/*
 * Handler that sends an empty message one second after each message it handles, which keeps a
 * repeating one-second tick going once started.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TickHandler extends Handler {

    TickHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {
        sendMessageDelayed(obtainMessage(), 1000);
    }
}
