package com.fenbedex.corelib.core.ui;

import android.content.Context;

/**
 * A view group whose subclasses restyle themselves in onThemeChanged().
 */
public class ThemeViewGroup extends BaseViewGroup {

    /**
     * Adds no behaviour to BaseViewGroup.
     */
    public ThemeViewGroup(Context context) {
        super(context);
    }
}
