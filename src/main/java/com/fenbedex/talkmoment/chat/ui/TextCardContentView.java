/*
 * The content of a text card: a main text and, under it, an optional source line. Measuring makes
 * the view as wide as the wider of the two, up to the available width, and as tall as both
 * stacked. A source line set to GONE is left out of the size and is not placed. The constructor
 * builds both views on the card, applies the theme colours and installs the click listener.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenbedex.corelib.core.ui.ThemeViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;

import unnamed.ThemeColors;

class TextCardContentView extends ThemeViewGroup {

    final TextCard card;
    private int minHeight;

    public TextCardContentView(final TextCard card, final Context context) {
        super(context);
        this.card = card;
        this.minHeight = ViewUtils.dipToPx(context, 36);

        card.mText = new TextView(this.getContext());
        card.mText.setEllipsize(TextUtils.TruncateAt.END);
        card.mText.setTextSize(15.0f);
        // The later CENTER_VERTICAL replaces this TOP gravity.
        card.mText.setGravity(Gravity.TOP);
        card.mText.setIncludeFontPadding(false);
        // This colour does not last: onThemeChanged at the end of the constructor replaces it with
        // TITLE_COLOR.
        card.mText.setTextColor(0xFFF9F9F9);
        card.mText.setGravity(Gravity.CENTER_VERTICAL);

        // Half padding above and below keeps the main text compact vertically, with full padding
        // at the sides.
        card.mText.setPadding(card.mPadding, card.mPadding / 2, card.mPadding, card.mPadding / 2);

        this.addView(card.mText);
        card.mSourceText = new TextView(this.getContext());
        card.mSourceText.setEllipsize(TextUtils.TruncateAt.END);
        card.mSourceText.setTextSize(14.0f);
        card.mSourceText.setTextColor(ChatBasicCard.SRC_COLOR);
        card.mSourceText.setGravity(Gravity.TOP);
        card.mSourceText.setSingleLine(false);

        // The source line has no top padding, so it sits right under the main text.
        card.mSourceText.setPadding(card.mPadding, 0, card.mPadding, card.mPadding / 2);

        this.addView(card.mSourceText);
        this.onThemeChanged();
        this.setOnClickListener(new TextCardClickListener(this, card));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        ViewUtils.layoutView(card.mText, 0, top);
        // Layout checks the same GONE test as onMeasure, so the placement matches the measured
        // size.
        if (card.mSourceText.getVisibility() != View.GONE) {
            top += card.mText.getMeasuredHeight();
            ViewUtils.layoutView(card.mSourceText, 0, top);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST lets each text shrink to its own width while keeping it within the available
        // width.
        int textWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.AT_MOST);
        card.mText.measure(textWidthSpec, LayoutParams.WRAP_CONTENT);
        int contentHeight = card.mText.getMeasuredHeight();
        int contentWidth = card.mText.getMeasuredWidth();
        // The source line is measured even when hidden; only a shown one adds to the size.
        card.mSourceText.measure(textWidthSpec, LayoutParams.WRAP_CONTENT);
        // For example, a 200x40 text with a visible 150x30 source line gives 200x70. With the
        // source line GONE, it gives 200x40.
        if (card.mSourceText.getVisibility() != View.GONE) {
            contentHeight += card.mSourceText.getMeasuredHeight();
            contentWidth = Math.max(contentWidth, card.mSourceText.getMeasuredWidth());
        }
        this.setMeasuredDimension(contentWidth, contentHeight);
    }

    @Override
    public void onThemeChanged() {
        // The card's default and source paints change colour together with the main text, so the
        // card's own drawing follows the theme.
        card.mDefaultPaint.setColor(ThemeColors.getDefaultColor());
        card.mText.setTextColor(ChatBasicCard.TITLE_COLOR);
        card.mSrcPaint.setColor(ChatBasicCard.SRC_COLOR);
    }
}
