/*
 * Handles the choice made in the WeChat share-type dialog, reaching ShareHelper through the task
 * and callback chain.
 */
package unnamed;

import com.fenbedex.corelib.core.ValueCallback;
import com.fenbedex.talkmoment.MainController;

class ShareSelectCallback implements ValueCallback<Integer> {
    final ShareChooserTask owner;

    ShareSelectCallback(ShareChooserTask shareChooserTask) {
        this.owner = shareChooserTask;
    }

    @Override
    public void onSelected(Integer choice) {
        MainController.getInstance().dismissOverlay();
        // Choice 0 sets forceWebpage, so image mode sends an emoji message straight to a WeChat
        // chat; choice 1 opens the full share panel; other values only dismiss the overlay.
        switch(choice) {
            case 0:
                this.owner.owner.owner.forceWebpage = true;
                this.owner.owner.owner.shareToWeChat(this.owner.owner.owner.shareTitle, this.owner.owner.owner.shareUrl, this.owner.owner.owner.shareBitmap, 0);
                break;
            case 1:
                this.owner.owner.owner.forceWebpage = false;
                this.owner.owner.owner.showShareDialog();
        }

    }
}
