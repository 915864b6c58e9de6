/*
 * The content area of a single-image news card. A title and a detail of up to two lines fill the
 * left column, and a centre-cropped image fills a fixed-size box on the right. The constructor
 * creates the title, detail and image views and stores them on the card, so other card code
 * reaches them through card fields. Measuring fits the text column into the width left beside the
 * image. The whole view is as tall as the image box.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbedex.corelib.core.ui.ThemeViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;

class NewsCardContentView extends ThemeViewGroup {
    final NewsCard card;

    public NewsCardContentView(final NewsCard card, final Context context) {
        super(context);
        this.card = card;
        // Clicking anywhere in the content hands the card's model to NewsCardClickListener.
        this.setOnClickListener(new NewsCardClickListener(this, card));
        card.mTitle = new TextView(this.getContext());
        card.mTitle.setEllipsize(TextUtils.TruncateAt.END);
        card.mTitle.setTextSize(ChatBasicCard.UI_TITLE_TEXT_SIZE);
        card.mTitle.setGravity(Gravity.TOP);
        card.mTitle.setSingleLine(true);
        // The title has padding on the top and sides only, so the detail follows it without a gap.
        card.mTitle.setPadding(card.mPadding, card.mPadding, card.mPadding, 0);
        this.addView(card.mTitle);
        card.mDetail = new TextView(this.getContext());
        card.mDetail.setEllipsize(TextUtils.TruncateAt.END);
        card.mDetail.setTextSize(14.0f);
        card.mDetail.setSingleLine(false);
        card.mDetail.setMaxLines(2);
        card.mDetail.setGravity(Gravity.CENTER_VERTICAL);
        card.mDetail.setPadding(card.mPadding, 0, card.mPadding, 0);
        this.addView(card.mDetail);

        card.mImageView = new NewsCardImageView(card, this.getContext());
        card.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(card.mImageView);

        // Applies the theme text colours once at construction, and again on each theme change.
        this.onThemeChanged();
    }

    private void measureContent(final int widthSpec) {
        card.mWidth = View.MeasureSpec.getSize(widthSpec);
        // For example, a 360px width with a 120px image leaves 240px for the texts.
        card.mContentWidth = card.mWidth - card.mSingleBitmapWidth;
        // The WRAP_CONTENT height spec lets the title take its own single-line height.
        card.mTitle.measure(View.MeasureSpec.makeMeasureSpec(card.mContentWidth, View.MeasureSpec.EXACTLY), LayoutParams.WRAP_CONTENT);
        // The detail gets whatever height the title leaves within the image height, so the texts
        // never go below the image.
        ViewUtils.measureView(card.mDetail, card.mContentWidth, card.mSingleBitmapHeight - card.mTitle.getMeasuredHeight());
        ViewUtils.measureView(card.mImageView, card.mSingleBitmapWidth, card.mSingleBitmapHeight);
        // The measured height is always the image height, so the texts' heights never change it.
        this.setMeasuredDimension(card.mWidth, card.mSingleBitmapHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        ViewUtils.layoutView(card.mTitle, 0, top);
        top += card.mTitle.getMeasuredHeight();
        // When the card reports no detail, the detail view is not placed.
        if (card.hasDetail()) {
            ViewUtils.layoutView(card.mDetail, 0, top);
        }
        // The image is right-aligned at the top, next to the text column.
        ViewUtils.layoutView(card.mImageView, card.mWidth - card.mSingleBitmapWidth, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureContent receives a plain size, and calling getSize on it again gives the same
        // number.
        this.measureContent(View.MeasureSpec.getSize(widthMeasureSpec));
    }

    @Override
    public void onThemeChanged() {
        card.mTitle.setTextColor(ChatBasicCard.TITLE_COLOR);
        card.mDetail.setTextColor(ChatBasicCard.DETAIL_COLOR);
    }
}
