package unnamed;

import com.fenbedex.corelib.core.SafeRunnable;

/**
 * Reports a start error code and clears the locating flag.
 */
class LocationResultTask extends SafeRunnable {

    final LocationStartTask outer;
    final int location;


    LocationResultTask(LocationStartTask outer, int location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void runSafely() {
        outer.owner.locationHost.reportCode(location);
        outer.owner.locating = false;
    }

}
