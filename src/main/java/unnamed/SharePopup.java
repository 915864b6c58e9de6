package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbedex.corelib.core.ContextHolder;

/**
 * The window the share panel opens in: full width at the bottom of the activity's window. A touch
 * outside it, or Back, closes it.
 */
public class SharePopup extends PopupWindow {

    public SharePopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the window take Back; with outside touch on, a touch outside it dismisses
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void show() {
        // ContextHolder.sActivity must hold a live activity. Its decor view only anchors the
        // window, which sits at the bottom edge with no offset.
        showAtLocation(ContextHolder.sActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
