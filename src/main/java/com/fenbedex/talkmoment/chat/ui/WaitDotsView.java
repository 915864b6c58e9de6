package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenbedex.corelib.core.ui.ViewUtils;

/**
 * Three dots whose shades rotate one step per tick, giving a waiting animation; the view is always
 * 64x32 dp regardless of the parent's measure spec.
 */
class WaitDotsView extends com.fenbedex.corelib.core.ui.BaseViewGroup {

    private com.fenbedex.corelib.core.BaseRunnable ticker;
    int phase = 0;
    /**
     * Shades go from lightest to darkest; phase modulo 3 picks which dot gets which shade.
     */
    private int[] dotColors = {0x1a000000, 0x33000000, 0x49000000};
    Paint paint;
    private int viewHeight;
    private int viewWidth;
    private int dotRadius;
final WaitCard card;

    // ticker继承自Runnable  类似于线程

    public WaitDotsView(WaitCard waitCard, Context context) {
        super(context);
        card = waitCard;
        this.setWillNotDraw(false);
        viewHeight = ViewUtils.dipToPx(context, 32);
        viewWidth = ViewUtils.dipToPx(context, 64);
        dotRadius = ViewUtils.dipToPx(context, 4);

        paint = new Paint();
        paint.setAntiAlias(true);
        ticker = new TickRunnable(this, waitCard);
        // Each onDraw schedules the next tick, so after this first post the loop keeps itself
        // alive with one tick pending at a time.
        scheduleTick();
    }

    public void scheduleTick() {
        // A tick still pending is replaced, so one tick at a time advances the dots.
        removeCallbacks(ticker);
        postDelayed(ticker, 300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = ViewUtils.dipToPx(getContext(), 16);
        int top = card.mPadding;

        // Gap between the three dots after a 16 dp inset on both sides; at 64 dp wide with 4 dp
        // radius this is (64-32-24)/2 = 4 dp.
        int margin = (getMeasuredWidth() - 2 * left - dotRadius * 6) / 2;

        for (int i = 0; i <= 2; ++i) {
            // phase only grows, and the modulo keeps the index within 0..2.
            paint.setColor(dotColors[(phase + i) % 3]);
            int cx = left + dotRadius;
            int cy = top;
            canvas.drawCircle(cx, cy, dotRadius, paint);
            left += 2 * dotRadius + margin;
        }

        scheduleTick();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(viewWidth, viewHeight);
    }
}
