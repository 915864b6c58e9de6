/*
 * Background task that replays every input parked in waitingQueue through CmdManager.processInput
 * once start has set ready.
 */
package unnamed;

import com.fenbedex.corelib.core.BackgroundTask;
import com.fenbedex.corelib.core.Logger;

import java.util.Iterator;

class DrainQueueTask extends BackgroundTask {

    final CmdManager owner;

    DrainQueueTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
        // The iterator reads the queued inputs without taking them out of waitingQueue.
        Iterator it = this.owner.waitingQueue.iterator();

        while (it.hasNext()) {
            String input = (String) it.next();
            this.owner.processInput(input);
        }

        Logger.info("CW", "Run Waiting Finished");
    }
}
