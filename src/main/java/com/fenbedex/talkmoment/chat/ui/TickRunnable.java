/*
 * Advances the waiting dots one phase and redraws them; the view's onDraw shifts the dot colours
 * and schedules the next tick.
 */
package com.fenbedex.talkmoment.chat.ui;

class TickRunnable extends com.fenbedex.corelib.core.BaseRunnable {
final WaitDotsView view;
final WaitCard card;

    TickRunnable(WaitDotsView dotsView, WaitCard waitCard) {
        view = dotsView;
        card = waitCard;
    }

    @Override
    public void runTask() {
        view.phase++;
        view.invalidate();
    }
}
