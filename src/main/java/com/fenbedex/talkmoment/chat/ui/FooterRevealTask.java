/*
 * Posted by PullFooterView with a 2000 ms delay. When it runs, it makes the initially invisible
 * footer text visible and fades it from transparent to opaque over 300 ms.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.fenbedex.corelib.core.UiTask;

class FooterRevealTask extends UiTask {
    final PullFooterView footer;

    FooterRevealTask(PullFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void run() {
        this.footer.footerText.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(300L);
        this.footer.footerText.startAnimation(animation);
    }
}
