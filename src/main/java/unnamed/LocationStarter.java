/*
 * Permission callback that starts a locate unless one is already running, setting the flag before
 * the start is posted.
 */
package unnamed;

import com.fenbedex.talkmoment.PermissionTask;

class LocationStarter extends PermissionTask {

    final BaiduLocator owner;

    LocationStarter(BaiduLocator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.locating) {
            owner.locating = true;
            owner.startLocating();
        }
    }

}
