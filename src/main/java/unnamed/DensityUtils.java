/*
 * Converts design sizes to pixels using the current display resources, which are read again on
 * every call.
 */
package unnamed;

import com.fenbedex.talkmoment.R;

/**
 * Sizes in pixels for the app's screen density.
 */
public class DensityUtils {

    public static int dp(int dp) {
        // Scales by the display density and rounds: dp(8) at density 2.0 gives 16, and dp(3) at
        // 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * ResourceManager.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * The input text size, in pixels.
     */
    public static int getTextSize() {
        // getDimensionPixelSize rounds to whole pixels, and a non-zero dimension gives at least 1.
        return ResourceManager.getInstance().getResources().getDimensionPixelSize(R.dimen.theme_text_size);
    }

    public static int getHorizontalPadding() {
        return ResourceManager.getInstance().getResources().getDimensionPixelSize(R.dimen.theme_horizontal_padding);
    }

    public static int getDefaultPadding() {
        return ResourceManager.getInstance().getResources().getDimensionPixelSize(R.dimen.theme_default_padding);
    }

    public static int getTextPadding() {
        return ResourceManager.getInstance().getResources().getDimensionPixelSize(R.dimen.theme_text_padding);
    }
}
