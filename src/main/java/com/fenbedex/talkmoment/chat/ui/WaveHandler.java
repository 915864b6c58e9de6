/*
 * Advances WhaleView's wave animation: each message moves the front phase 15 and the back phase
 * 12, then invalidates, and onDraw posts the next message.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.os.Handler;
import android.os.Message;

class WaveHandler extends Handler
{
    //Handler 用于海浪波动
    final WhaleView view;

    WaveHandler(WhaleView whaleView)
    {
        view = whaleView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        view.topPhase += 15;
        view.bottomPhase += 12;
        // A phase that reaches a wave length is reset and its path rebuilt, which undoes the shift
        // drawLayer has built up.
        if (view.topPhase >= view.waveLength)
        {
            view.topPhase = 0;
            view.updateWavePath(view.topPath, view.topPoints);
        }
        if (view.bottomPhase >= view.waveLength)
        {
            view.bottomPhase = 0;
            view.updateWavePath(view.bottomPath, view.bottomPoints);

        }
        view.invalidate();
    }

}
