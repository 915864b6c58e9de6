package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame whose children added with addView(View) fill it.
 */
public class FrameContainer extends FrameLayout {

    public FrameContainer(Context context) {
        super(context);
    }
}
