/*
 * Single-line bubble label: a background view tinted with the style's text colour, with a 13 sp
 * white TextView over it. onMeasure sizes the text first, at most three quarters of the given
 * width and exactly the given height, then sizes the background and the whole view to the text's
 * measured width. Both children are laid out at the origin; offsetX and offsetY are only stored
 * here for callers to read.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.R;

class SmallBubbleView extends BaseViewGroup {
    public SmallBubbleView(CmdFlowLayout style, Context context) {
        super(context);
        this.style = style;
        // Field initializers run before this body, so bubbleBackground is already loaded; SRC_IN
        // keeps the drawable's shape and paints it in style.textColor.
        bubbleBackground.setColorFilter(this.style.textColor, PorterDuff.Mode.SRC_IN);
        bubbleView = new BaseViewGroup(context);
        bubbleView.setBackgroundDrawable(bubbleBackground);
        addView(bubbleView);
        textView = new TextView(context);
        textView.setTextSize(13);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(this.style.hPadding + ViewUtils.dipToPx(getContext(), 1), this.style.hPadding / 2 - ViewUtils.dipToPx(getContext(), 1), this.style.rowGap, this.style.hPadding / 2);
        addView(textView);
    }

    int offsetX;
    int offsetY;
    final CmdFlowLayout style;
    BaseViewGroup bubbleView;
    TextView textView;
    Drawable bubbleBackground = getResources().getDrawable(R.drawable.chat_right_small_bg);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewUtils.layoutView(textView, 0, 0);
        ViewUtils.layoutView(bubbleView, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // E.g. a 400 px width lets the text take at most 300 px, and the bubble then shrinks to
        // the text's measured width.
        textView.measure(MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int bbWidth = textView.getMeasuredWidth();
        ViewUtils.measureView(bubbleView, bbWidth, height);
        setMeasuredDimension(bbWidth, height);
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffset(int x,int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public int getOffsetY() {
        return offsetY;
    }
}
