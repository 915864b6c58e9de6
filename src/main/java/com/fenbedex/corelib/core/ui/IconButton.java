/*
 * An ImageView that accepts clicks and centres its image at its own size without scaling. setIcon
 * loads the image from a resource id.
 */
package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * A clickable icon, centred in the button.
 */
public class IconButton extends ImageView {

    public IconButton(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER);
        setClickable(true);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }
}
