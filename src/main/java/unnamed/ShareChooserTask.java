/*
 * Runs on the main controller after an image download finishes. It makes sure the
 * installed-package list and the WeChat API exist. It then either asks through a two-choice dialog
 * how to share to WeChat, or, when WeChat is missing, opens the general share panel.
 */
package unnamed;

import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.SafeRunnable;
import com.fenbedex.corelib.core.utils.CommonUtil;
import com.fenbedex.talkmoment.MainController;

class ShareChooserTask extends SafeRunnable {
    final ShareImageCallback owner;

    ShareChooserTask(ShareImageCallback shareImageCallback) {
        this.owner = shareImageCallback;
    }

    @Override
    public void runSafely() {
        // A cancelled or failed load sets imageTask to null, so a task posted before that point
        // does nothing.
        if (this.owner.owner.imageTask != null) {
            if (CommonUtil.isEmpty(this.owner.owner.installedPackages)) {
                this.owner.owner.loadInstalledPackages();
            }

            if (this.owner.owner.api == null) {
                this.owner.owner.registerWeChat();
            }

            // Cleared so that the same URL can be requested again.
            this.owner.owner.lastImageUrl = null;
            if (this.owner.owner.isAppInstalled("com.tencent.mm")) {
                ShareTypeDialog typeDialog = new ShareTypeDialog(ContextHolder.sContext);
                typeDialog.setSelectCallback(new ShareSelectCallback(this));
                typeDialog.setHasCancelButton(true);
                typeDialog.setHasOkButton(false);
                typeDialog.getCancelButton().setOnClickListener(new ShareDismissListener(this));
                MainController.getInstance().showDialog(typeDialog);
            } else {
                this.owner.owner.showShareDialog();
            }
        }

    }
}
