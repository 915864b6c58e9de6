/*
 * Copies each animated value into animY, the bottom edge at which WhaleView.onDraw paints the
 * dropped whale on its next frame.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.animation.ValueAnimator;

class WhaleDropUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
final WhaleView view;

    WhaleDropUpdateListener(WhaleView whaleView)
    {
        view = whaleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        view.animY = (Float) animation.getAnimatedValue();

    }
}
