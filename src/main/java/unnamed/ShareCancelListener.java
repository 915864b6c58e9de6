/*
 * Closes the ShareHelper popup on a cancel click; showShareDialog sets popup before it attaches
 * this listener.
 */
package unnamed;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {

    final ShareHelper owner;

    ShareCancelListener(ShareHelper shareHelper) {
        this.owner = shareHelper;
    }

    @Override
    public void onClick(View v) {
        this.owner.popup.dismiss();
    }
}
