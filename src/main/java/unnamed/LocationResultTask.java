/*
 * Reports a nonzero getLocation status, or -1 when the client failed to start, to the host and
 * clears the locating flag.
 */
package unnamed;

import com.fenbedex.corelib.core.SafeRunnable;

class LocationResultTask extends SafeRunnable {

    final LocationStartTask outer;
    final int code;


    LocationResultTask(LocationStartTask outer, int code) {
        this.outer = outer;
        this.code = code;
    }

    @Override
    public void runSafely() {
        outer.owner.locationHost.reportCode(code);
        outer.owner.locating = false;
    }

}
