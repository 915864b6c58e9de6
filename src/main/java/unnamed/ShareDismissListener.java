/*
 * Cancel handler for the WeChat share-type dialog: it only dismisses the controller overlay and
 * never uses its stored owner task.
 */
package unnamed;

import android.view.View;

import com.fenbedex.talkmoment.MainController;

class ShareDismissListener implements View.OnClickListener {
    final ShareChooserTask owner;

    ShareDismissListener(ShareChooserTask shareChooserTask) {
        this.owner = shareChooserTask;
    }

    @Override
    public void onClick(View v) {
        MainController.getInstance().dismissOverlay();
    }
}
