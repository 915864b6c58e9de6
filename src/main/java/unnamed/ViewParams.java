package unnamed;

/**
 * Describes a page added to the main view: how it answers back and what happens when it closes.
 * The main view asks handleKeyBack first, then canGoBack/goBack, then isActive before it closes
 * the page and calls onDestroy.
 */
public class ViewParams {

    /**
     * Whether back may close the page.
     */
    public boolean isActive() {
        // With these defaults, a page never uses Back itself, has no history, and may always be
        // closed.
        return true;
    }

    /**
     * True when the page used the back press itself.
     */
    public boolean handleKeyBack(boolean force) {
        // Returning false passes the back press on to canGoBack.
        return false;
    }

    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
    }

    /**
     * Called once the page has been removed.
     */
    public void onDestroy() {
    }
}
