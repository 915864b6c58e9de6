package com.fenbedex.corelib.core.ui;

import android.content.Context;

/**
 * An empty view, used to replace content that is being released.
 */
public class BlankView extends BaseView {

    public BlankView(Context context) {
        super(context);
    }
}
