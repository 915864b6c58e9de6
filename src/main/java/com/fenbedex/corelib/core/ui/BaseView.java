package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.view.View;

/**
 * Base of the library's views.
 */
public class BaseView extends View {

    public BaseView(Context context) {
        super(context);
    }
}
