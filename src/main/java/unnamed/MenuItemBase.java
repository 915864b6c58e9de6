package unnamed;

import android.view.View;

/**
 * A page descriptor with the further hooks that some pages override.
 */
public abstract class MenuItemBase extends ViewParams {

    /**
     * These defaults do nothing and report no pull or refresh. A page overrides only the hooks it
     * needs.
     */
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
