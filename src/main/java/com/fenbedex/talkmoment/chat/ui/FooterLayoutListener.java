/*
 * A one-shot global-layout listener that sets the footer's expanded height to 46 dp on the first
 * layout pass and then unregisters itself. It uses removeOnGlobalLayoutListener from Jelly Bean
 * on, and the older removeGlobalOnLayoutListener on earlier versions.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.fenbedex.corelib.core.ui.ViewUtils;

class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullFooterView footer;

    FooterLayoutListener(PullFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onGlobalLayout() {
        this.footer.footerHeight = ViewUtils.dipToPx(this.footer.getContext(), 46);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }
}
