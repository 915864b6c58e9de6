/*
 * Delivers one parsed location reply, or code 100 when parsing gave null, to the host on the
 * handler's thread.
 */
package unnamed;

import com.fenbedex.corelib.core.SafeRunnable;

class LocationReportTask extends SafeRunnable {

    final BaiduLocator owner;
    final LocationInfo result;

    LocationReportTask(BaiduLocator owner, LocationInfo result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void runSafely() {
        if (result == null) {
            owner.locationHost.reportCode(100);
        } else {
            owner.locationHost.reportLocation(result);
        }
        // Cleared only after reporting, so a new requestLocation cannot start until the host has
        // the result.
        owner.locating = false;
    }

}
