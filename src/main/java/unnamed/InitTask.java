/*
 * Posted by CmdManager.start with a 100 ms delay; it sets the engine's state to null and starts
 * its clock.
 */
package unnamed;

import com.fenbedex.corelib.core.Task;

class InitTask extends Task {

    final CmdManager owner;

    InitTask(CmdManager manager) {
        this.owner = manager;
    }

    @Override
    public void execute() {
        this.owner.engine.switchState((String) null);
        this.owner.engine.startClock();
    }
}
