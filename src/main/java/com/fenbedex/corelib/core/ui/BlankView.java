package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.view.View;

/**
 * An empty view, used to replace content that is being released.
 */
public class BlankView extends View {

    /**
     * Draws only its background and takes the default measured size.
     */
    public BlankView(Context context) {
        super(context);
    }
}
