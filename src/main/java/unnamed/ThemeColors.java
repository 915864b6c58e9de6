package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.R;

/**
 * The theme's colours and the status bar's colour.
 */
public class ThemeColors {

    /**
     * The status bar colour can be set from Lollipop on.
     */
    public static boolean isSupported() {
        // Lollipop is API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * On KitKat, where the colour cannot be set, the status bar is translucent and pages draw
     * their own colour under it.
     */
    public static boolean isTranslucentStatus() {
        // True only on API 19 and 20.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isSupported();
    }

    public static int getStatusBarHeight() {
        return ViewUtils.getStatusBarHeight(ContextHolder.appContext);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color) {
        // Without this flag, the window does not draw the status bar background, and the colour
        // set next does not show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * 0 when the theme has no colour of that name.
     */
    public static int getColor(String name) {
        return ResourceManager.getInstance().getColor(name);
    }

    public static int getHintColor() {
        // These getters read fixed resource ids through ResourceManager's Resources, while
        // getColor looks a colour up by name.
        return ResourceManager.getInstance().getResources().getColor(R.color.theme_hint);
    }

    public static int getContentBgColor() {
        return ResourceManager.getInstance().getResources().getColor(R.color.theme_content_bg);
    }

    public static int getDefaultColor() {
        return ResourceManager.getInstance().getResources().getColor(R.color.theme_default);
    }

    public static int getPrimaryColor() {
        return ResourceManager.getInstance().getResources().getColor(R.color.theme_primary);
    }

    public static int getSecondaryColor() {
        return ResourceManager.getInstance().getResources().getColor(R.color.theme_secondary);
    }
}
