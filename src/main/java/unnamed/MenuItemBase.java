package unnamed;

import android.view.View;

/**
 * A page descriptor with every hook the pages override. The paired names are one slot each:
 * canClose/isActive, onKeyBack/handleKeyBack, isVisible/canGoBack, onHide/goBack and
 * onShow/onDestroy; the page descriptor's name hands on to its pair, whose default does nothing.
 */
public abstract class MenuItemBase extends ViewParams {

    @Override
    public boolean isActive() {
        return canClose();
    }

    public boolean canClose() {
        return true;
    }

    @Override
    public boolean handleKeyBack(boolean force) {
        return onKeyBack(force);
    }

    public boolean onKeyBack(boolean force) {
        return false;
    }

    @Override
    public boolean canGoBack() {
        return isVisible();
    }

    public boolean isVisible() {
        return false;
    }

    @Override
    public void goBack() {
        onHide();
    }

    public void onHide() {
    }

    @Override
    public void onDestroy() {
        onShow();
    }

    public void onShow() {
    }

    public void onPause() {
    }

    public void onItemClick(View view) {
    }

    public boolean isPullEnabled() {
        return false;
    }

    public boolean isRefreshable(boolean detail) {
        return false;
    }

    public void toggleState() {
    }
}
