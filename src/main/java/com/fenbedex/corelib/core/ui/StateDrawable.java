/*
 * Builds a StateListDrawable from six fixed state slots, each filled through setDrawable or
 * setColor. Both setters feed put, which appends a child to the container and records its index in
 * indexes. onStateChange then picks the child itself by scanning the slots in priority order.
 * Setting the same slot again appends another child and repoints the slot to it, so the latest
 * call for a slot is the one shown.
 */
package com.fenbedex.corelib.core.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * A selector over six states: disabled and focused, disabled, pressed, selected, focused, normal
 * (checked in that order). Each state takes a drawable, a colour, or both, in which case the
 * colour tints the drawable. They can be set in any order.
 */
public class StateDrawable extends StateListDrawable {

    private static final int DISABLED_FOCUSED = 0;
    private static final int DISABLED = 1;
    private static final int PRESSED = 2;
    private static final int SELECTED = 3;
    private static final int FOCUSED = 4;
    private static final int NORMAL = 5;

    /**
     * Row i is the state set of slot i. The wildcard row for NORMAL matches every state, so NORMAL
     * is the fallback once it is set.
     */
    private static final int[][] STATE_SETS = {
            {-android.R.attr.state_enabled, android.R.attr.state_focused},
            {-android.R.attr.state_enabled},
            {android.R.attr.state_pressed},
            {android.R.attr.state_selected},
            {android.R.attr.state_focused},
            StateSet.WILD_CARD,
    };

    private final Drawable[] drawables = new Drawable[6];
    private final Integer[] colors = new Integer[6];
    /** Index of each state's child in the container, or -1 while unset. */
    private final int[] indexes = {-1, -1, -1, -1, -1, -1};
    /**
     * The index the next child will get, since addState appends each child after the ones before
     * it.
     */
    private int childCount = 0;

    public StateDrawable() {
        super();
    }

    public void setNormal(Drawable d) {
        setDrawable(NORMAL, d);
    }

    public void setPressed(Drawable d) {
        setDrawable(PRESSED, d);
    }

    public void setFocused(Drawable d) {
        setDrawable(FOCUSED, d);
    }

    public void setDisabled(Drawable d) {
        setDrawable(DISABLED, d);
    }

    public void setDisabledFocused(Drawable d) {
        setDrawable(DISABLED_FOCUSED, d);
    }

    public void setSelected(Drawable d) {
        setDrawable(SELECTED, d);
    }

    public void setNormalColor(int color) {
        setColor(NORMAL, color);
    }

    public void setPressedColor(int color) {
        setColor(PRESSED, color);
    }

    public void setFocusedColor(int color) {
        setColor(FOCUSED, color);
    }

    public void setDisabledColor(int color) {
        setColor(DISABLED, color);
    }

    public void setDisabledFocusedColor(int color) {
        setColor(DISABLED_FOCUSED, color);
    }

    public void setSelectedColor(int color) {
        setColor(SELECTED, color);
    }

    private void setDrawable(int slot, Drawable d) {
        if (d == null) {
            return;
        }
        // A colour set earlier for this slot tints the new drawable, so calling setColor then
        // setDrawable ends the same way as the reverse order.
        if (colors[slot] != null) {
            d = tint(d, colors[slot]);
        }
        put(slot, d);
    }

    private void setColor(int slot, int color) {
        colors[slot] = color;
        // With no drawable, or only a plain colour, the colour itself becomes the slot's drawable.
        // A real drawable is instead tinted in place and redrawn, without adding a child.
        if (drawables[slot] == null || drawables[slot] instanceof ColorDrawable) {
            put(slot, new ColorDrawable(color));
        } else {
            tint(drawables[slot], color);
            invalidateSelf();
        }
    }

    private static Drawable tint(Drawable d, int color) {
        // mutate() gives the drawable its own state, so the filter does not reach other drawables
        // that share it. SRC_IN keeps the drawable's shape and alpha and paints it in the colour.
        Drawable mutated = d.mutate();
        mutated.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return mutated;
    }

    private void put(int slot, Drawable d) {
        drawables[slot] = d;
        addState(STATE_SETS[slot], d);
        indexes[slot] = childCount++;
        // Reselects at once, so a newly set slot shows without waiting for the next state change.
        onStateChange(getState());
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        int index = -1;
        // Only slots with a child take part, checked in array order. For example, a pressed,
        // enabled view fails both disabled sets and matches PRESSED, so its child is chosen even
        // if NORMAL was added first.
        for (int i = 0; i < STATE_SETS.length; i++) {
            if (indexes[i] >= 0 && StateSet.stateSetMatches(STATE_SETS[i], stateSet)) {
                index = indexes[i];
                break;
            }
        }
        // When no slot matches, index stays -1 and no child is selected.
        boolean changed = selectDrawable(index);
        Drawable current = getCurrent();
        if (current != null) {
            // The chosen child gets the state too, so a stateful child such as a selector can
            // follow it.
            changed |= current.setState(stateSet);
        }
        return changed;
    }
}
