/*
 * The bubble for a request message. It is a TextView over a background view that holds a drawable
 * tinted with the card colour. Measuring sizes the bubble to fit the text, up to the available
 * width. A single line gets the card's fixed item height, and the text is centred vertically in
 * it. refreshBubble tints the background again from card.mColor.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.R;

class RequestBubbleView extends BaseViewGroup {
    final RequestCard card;
    /**
     * mutate gives this view its own drawable state, so the colour filter set in the constructor
     * does not tint other users of the same resource.
     */
    Drawable bubbleDrawable = getResources().getDrawable(R.drawable.chat_right_normal_bg).mutate();
    BaseViewGroup bubbleView;
    TextView textView;

    public RequestBubbleView(RequestCard card, Context context) {
        super(context);
        this.card = card;
        // SRC_IN paints the drawable in the card colour wherever it is opaque, so the bubble's
        // shape stays the same.
        bubbleDrawable.setColorFilter(card.mColor, PorterDuff.Mode.SRC_IN);
        bubbleView = new BaseViewGroup(context);
        bubbleView.setBackgroundDrawable(bubbleDrawable);
        addView(bubbleView);
        textView = new TextView(context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(15.0f);
        textView.setTextColor(0xFFF9F9F9);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        // The right padding is 5dp larger than the left, which keeps the text clear of the
        // bubble's right-hand edge.
        textView.setPadding(card.mPadding, card.mPadding / 2, ViewUtils.dipToPx(context, 5) + card.mPadding,
                card.mPadding / 2);
        addView(textView);
    }

    /**
     * Reads card.mColor again, so call this after the card colour changes. Otherwise the bubble
     * keeps the colour it was created with.
     */
    public void refreshBubble() {
        // The drawable is fetched again and mutated before tinting, so the tint stays with this
        // bubble and is not shared with the other bubbles.
        bubbleDrawable = getResources().getDrawable(R.drawable.chat_right_normal_bg).mutate();
        bubbleDrawable.setColorFilter(card.mColor, PorterDuff.Mode.SRC_IN);
        bubbleView.setBackgroundDrawable(bubbleDrawable);
    }

    public void setText(String text) {
        textView.setText(text);
        // Setting text alone does not resize the bubble, so a new layout pass is requested.
        textView.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewUtils.layoutView(textView, 0, (getMeasuredHeight() - textView.getMeasuredHeight()) / 2);
        // The bubble covers the whole view; it was added before the text, so it is drawn behind it.
        ViewUtils.layoutView(bubbleView, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // With AT_MOST, short text gives a narrow bubble, and long text is capped at the available
        // width and wraps.
        textView.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST), LayoutParams.WRAP_CONTENT);
        int measuredWidth = textView.getMeasuredWidth();
        int measuredHeight = textView.getMeasuredHeight();
        // A single line keeps the card's fixed item height.
        if (textView.getLineCount() == 1) {
            measuredHeight = card.mItemHeight;
        }
        // For example, a single line measuring 180x40 with an item height of 48 gives a bubble and
        // a view of 180x48, and the text is laid out at y 4.
        ViewUtils.measureView(bubbleView, measuredWidth, measuredHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
