package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.chat.ui.ChatListContainer;

import java.util.ArrayList;

/**
 * The activity's content: the chat screen at the bottom, the pages added on top of it (the last
 * one added is the top page), and above everything the dialog layer.
 */
public class MainView extends FrameLayout {

    /**
     * pages and pageParams are parallel lists: entry i of one belongs to entry i of the other.
     * addView and removePage always change both.
     */
    private ArrayList pages = new ArrayList();
    private ArrayList pageParams = new ArrayList();
    private View overlay;
    private MessageDialog dialog;

    public MainView(Context context) {
        super(context);
        MainController.getInstance().setMainView(this);
        // The chat screen is child 0, so pages occupy child indices 1 to pages.size().
        addView(new ChatListContainer(context));
    }

    /**
     * Adds a page on top of the other pages, below an open dialog.
     */
    public void addView(View child, ViewParams params) {
        pages.add(child);
        pageParams.add(params);
        // Index pages.size() places the page after the chat screen and the earlier pages. An open
        // overlay and dialog were added later, so they stay above it.
        addView(child, pages.size());
    }

    private void removePage(int index) {
        View page = (View) pages.remove(index);
        ViewParams params = (ViewParams) pageParams.remove(index);
        removeView(page);
        params.onDestroy();
    }

    /**
     * Shows the dialog centred over a layer that takes the touches meant for the views below;
     * dim darkens that layer. An open dialog is replaced.
     */
    public void showDialog(MessageDialog messageDialog, boolean dim) {
        dismissOverlay();
        overlay = new View(getContext());
        overlay.setClickable(true);
        if (dim) {
            // Opaque black at alpha 0x80, about half transparent.
            overlay.setBackgroundColor(0x80000000);
        }
        addView(overlay);
        dialog = messageDialog;
        addView(dialog, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean isDialogShowing() {
        return dialog != null;
    }

    public void dismissOverlay() {
        if (dialog != null) {
            removeView(dialog);
            removeView(overlay);
            dialog = null;
            overlay = null;
        }
    }

    /**
     * Back closes an open dialog; otherwise the top page may use it, go back in its history, or
     * close. Returns false when nothing took the back press.
     */
    public boolean handleBack(boolean force) {
        if (isDialogShowing()) {
            dismissOverlay();
            return true;
        }
        if (pages.isEmpty()) {
            return false;
        }

        // Only the top page, the last one added, is asked.
        int top = pages.size() - 1;
        ViewParams params = (ViewParams) pageParams.get(top);
        if (params.handleKeyBack(force)) {
            return true;
        }
        if (params.canGoBack()) {
            params.goBack();
            return true;
        }
        // A top page that is not active and did not handle back stays open, and false lets the
        // caller handle back.
        if (params.isActive()) {
            removePage(top);
            return true;
        }
        return false;
    }
}
