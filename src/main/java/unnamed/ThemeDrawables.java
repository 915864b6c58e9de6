/*
 * Builds themed drawables from ThemeResources keys and caches only the divider. State drawables
 * pair a base key with suffixes such as _pressed and _focused. Each state uses the themed drawable
 * when one exists, or else a fallback drawable, tinted with a matching theme color if the theme
 * defines one. Background drawables fall back from a themed image to a plain color.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.ui.StateDrawable;

public class ThemeDrawables {

    private static Drawable dividerDrawable;

    /**
     * All members are static; the constructor holds no state.
     */
    public ThemeDrawables(){

    }

    /**
     * The result is cached after the first non-null lookup; a null result is looked up again on
     * the next call.
     */
    public static Drawable getDividerDrawable() {
        if (dividerDrawable == null) {
            dividerDrawable = ThemeResources.getInstance().findDrawable("divide_line");
        }

        return dividerDrawable;
    }

    public static Drawable getStateDrawable(String baseKey) {
        Drawable base = ThemeResources.getInstance().findDrawable(baseKey);
        // A themed drawable that already has its own states is returned as it is; otherwise the
        // states are assembled, with the key also serving as the color name.
        return base != null && base.isStateful() ? base : buildStateDrawable(baseKey, baseKey);
    }

    /**
     * baseKey names drawables and color names colors, and the same suffix is added to each: for
     * baseKey btn and color btn_c, the pressed state looks up btn_pressed and btn_c_pressed.
     */
    public static Drawable buildStateDrawable(String baseKey, String color) {
        StateDrawable drawableState = new StateDrawable();
        Drawable base = ThemeResources.getInstance().findDrawable(baseKey);
        String pressedKey;
        if (base != null) {
            drawableState.setNormal(base);
        } else {
            drawableState.setNormal(ThemeResources.getInstance().getFallbackDrawable(baseKey));
            if (ThemeResources.getInstance().hasColor(color)) {
                drawableState.setNormalColor(ThemeColors.getColor(color));
            }
        }

        // Suffixed keys are resolved even when the base drawable was found, so each state is
        // decided independently of the normal one.
        pressedKey = baseKey + "_pressed";
        String pressedColor = color + "_pressed";
        Drawable pressed = ThemeResources.getInstance().findDrawable(pressedKey);
        if (pressed != null) {
            drawableState.setPressed(pressed);
        } else {
            drawableState.setPressed(ThemeResources.getInstance().getFallbackDrawable(pressedKey));
            if (ThemeResources.getInstance().hasColor(pressedColor)) {
                drawableState.setPressedColor(ThemeColors.getColor(pressedColor));
            }
        }

        String focusedKey = baseKey + "_focused";
        String focusedColor = color + "_focused";
        Drawable focused = ThemeResources.getInstance().findDrawable(focusedKey);
        if (focused != null) {
            drawableState.setFocused(focused);
        } else {
            drawableState.setFocused(ThemeResources.getInstance().getFallbackDrawable(focusedKey));
            if (ThemeResources.getInstance().hasColor(focusedColor)) {
                drawableState.setFocusedColor(ThemeColors.getColor(focusedColor));
            }
        }

        String disabledKey = baseKey + "_disabled";
        String disabledColor = color + "_disabled";
        Drawable disabled = ThemeResources.getInstance().findDrawable(disabledKey);
        if (disabled != null) {
            drawableState.setDisabled(disabled);
        } else {
            drawableState.setDisabled(ThemeResources.getInstance().getFallbackDrawable(disabledKey));
            if (ThemeResources.getInstance().hasColor(disabledColor)) {
                drawableState.setDisabledColor(ThemeColors.getColor(disabledColor));
            }
        }

        // This state uses the combined suffix _disabled_focused rather than the two single-state
        // entries.
        String disabledFocusedKey = baseKey + "_disabled_focused";
        String disabledFocusedColor = color + "_disabled_focused";
        Drawable disableFocused = ThemeResources.getInstance().findDrawable(disabledFocusedKey);
        if (disableFocused != null) {
            drawableState.setDisabledFocused(disableFocused);
        } else {
            drawableState.setDisabledFocused(ThemeResources.getInstance().getFallbackDrawable(disabledFocusedKey));
            if (ThemeResources.getInstance().hasColor(disabledFocusedColor)) {
                drawableState.setDisabledFocusedColor(ThemeColors.getColor(disabledFocusedColor));
            }
        }

        String selectedKey = baseKey + "_selected";
        String selectedColor = color + "_selected";
        Drawable selected = ThemeResources.getInstance().findDrawable(selectedKey);
        if (selected != null) {
            drawableState.setSelected(selected);
        } else {
            drawableState.setSelected(ThemeResources.getInstance().getFallbackDrawable(selectedKey));
            if (ThemeResources.getInstance().hasColor(selectedColor)) {
                drawableState.setSelectedColor(ThemeColors.getColor(selectedColor));
            }
        }
        return drawableState;
    }

    /**
     * The themed drawable lookup wins. A nonzero theme color becomes a ColorDrawable; with color 0
     * the lookup runs once more, and if it is still null a ColorDrawable of color 0 is returned,
     * so the result is never null.
     */
    public static Drawable getBackgroundDrawable(String urlKey, String tileKey, String drawableKey, String colorKey) {
        Drawable drawable = ThemeResources.getInstance().getThemeDrawable(urlKey, tileKey, drawableKey);
        if (drawable == null) {
            if (ThemeColors.getColor(colorKey) != 0) {
                Logger.debug("xyz:name:" + colorKey + "|color:" + ThemeColors.getColor(colorKey));
                drawable = new ColorDrawable(ThemeColors.getColor(colorKey));
            } else {
                drawable = ThemeResources.getInstance().getThemeDrawable(urlKey, tileKey, drawableKey);
                if (drawable == null) {
                    drawable = new ColorDrawable(ThemeColors.getColor(colorKey));
                }
            }
        }
        return drawable;
    }


    /**
     * Card items use the stateful lookup, with common_card_item_bg serving as both the drawable
     * key and the color key.
     */
    public static Drawable getCardItemBackground() {
        return getStateDrawable("common_card_item_bg");
    }

    /**
     * dialog_bg serves as both the URL key and the color key.
     */
    public static Drawable getDialogBackground() {
        return ThemeDrawables.getBackgroundDrawable("dialog_bg", "dialog_bg_tile", "dialog_bg_drawable", "dialog_bg");
    }
}
