/*
 * Brackets a whale drop: it sets WhaleView's animating flag at the start so touches and clicks are
 * ignored, and at the end clears it and adds the whale with the pending size, which saves the
 * list.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.animation.Animator;

class WhaleDropListener implements Animator.AnimatorListener
{
final WhaleView view;
final WhalePoint whale;

    WhaleDropListener(WhaleView whaleView, WhalePoint whalePoint)
    {
        view = whaleView;
        whale = whalePoint;

    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        view.animating = false;
        view.addWhale(whale, view.pendingSize);
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }
}
