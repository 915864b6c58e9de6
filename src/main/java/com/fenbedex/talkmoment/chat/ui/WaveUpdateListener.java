package com.fenbedex.talkmoment.chat.ui;

import android.animation.ValueAnimator;

/**
 * Copies the animated height into the view; the next drawn frame places the falling whale there.
 */
class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
final WhaleView view;

    WaveUpdateListener(WhaleView whaleView)
    {
        view = whaleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float y = (Float) animation.getAnimatedValue();
        view.animY = y;

    }
}
