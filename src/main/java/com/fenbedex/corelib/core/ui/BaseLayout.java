package com.fenbedex.corelib.core.ui;

import android.content.Context;

/**
 * Another name for BaseViewGroup.
 */
public class BaseLayout extends BaseViewGroup {

    public BaseLayout(Context context) {
        super(context);
    }
}
