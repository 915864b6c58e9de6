package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of the library's view groups. On its own it lays out nothing, so it can serve as a plain
 * background or divider; subclasses lay out their children.
 */
public class BaseViewGroup extends ViewGroup {

    public BaseViewGroup(Context context) {
        super(context);
    }

    /**
     * Neither this nor the inherited onMeasure sizes the children, so they stay zero-sized and
     * unplaced unless a subclass handles them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * Called when the theme's colours change; subclasses re-read them here.
     */
    public void onThemeChanged() {
    }
}
