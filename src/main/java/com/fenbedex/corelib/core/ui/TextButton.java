/*
 * A centred, clickable TextView whose text colour comes from a two-entry ColorStateList, rebuilt
 * whenever either colour is set. The pressed and normal colours both start as the view's current
 * text colour.
 */
package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A clickable centred text whose colour changes while it is pressed.
 */
public class TextButton extends TextView {

    private int normalColor;
    private int pressedColor;

    public TextButton(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setClickable(true);
        normalColor = getCurrentTextColor();
        pressedColor = normalColor;
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(int px) {
        // Pixel units bypass the sp scaling that the one-argument float overload applies.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    @Override
    public void setTextColor(int color) {
        normalColor = color;
        applyColors();
    }

    public void setTextPressedColor(int color) {
        pressedColor = color;
        applyColors();
    }

    private void applyColors() {
        // The empty set matches any state, so it has to come after the pressed entry, or pressed
        // would never be chosen.
        int[][] states = {{android.R.attr.state_pressed}, {}};
        int[] colors = {pressedColor, normalColor};
        setTextColor(new ColorStateList(states, colors));
    }
}
