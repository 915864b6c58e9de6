/*
 * One row of a multi-news card, made of a title of up to two lines, a one-line summary and a
 * center-cropped image, all padded with the card's mPadding. bindModel fills the texts and asks
 * the card for an image URL sized to mWidth and mHeight. When no URL comes back, it asks
 * NewsFetcher using the title and leaves the result to ContentCallback; otherwise it calls
 * loadImage. Clicks go to MultiNewsClickListener with whatever model is currently bound.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.chat.data.NewsFetcher;

import unnamed.ImageLoader;

class MultiNewsItemView extends BaseViewGroup {

    protected int mSpacing;
    public TextView mTitleView;
    public TextView mDetailView;
    public ImageView mImage;

    final MultiNewsCard mCard;
    protected CardModel mModel;
    protected String mImageUrl;
    protected int mWidth;
    protected int mHeight;

    public MultiNewsItemView(MultiNewsCard card, Context context) {
        super(context);
        mCard = card;
        // Spacing is 8 dp converted to pixels for the current display.
        mSpacing = ViewUtils.dipToPx(context, 8);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mTitleView = new TextView(context);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(ChatBasicCard.UI_TITLE_TEXT_SIZE);
        mTitleView.setGravity(Gravity.LEFT | Gravity.TOP);
        mTitleView.setIncludeFontPadding(false);
        // The title gets half the card padding above and none below, while the detail row below it
        // gets no vertical padding, keeping the two lines close.
        mTitleView.setPadding(card.mPadding, card.mPadding/2, card.mPadding, 0);
        mTitleView.setTextColor(ChatBasicCard.TITLE_COLOR);
        mTitleView.setMaxLines(2);
        mDetailView = new TextView(context);
        mDetailView.setEllipsize(TextUtils.TruncateAt.END);
        mDetailView.setTextSize(12);
        mDetailView.setGravity(Gravity.CENTER_VERTICAL);
        mDetailView.setIncludeFontPadding(false);
        mDetailView.setPadding(card.mPadding, 0, card.mPadding, 0);
        mDetailView.setTextColor(ChatBasicCard.DETAIL_COLOR);
        mDetailView.setMaxLines(1);
        setOnClickListener(new MultiNewsClickListener(this, card));
    }

    public void bindModel(CardModel model) {
        mModel = model;
        mTitleView.setText(model.title);
        mDetailView.setText(model.summary);

        // The target size comes from mWidth and mHeight as they stand at bind time, so they should
        // be assigned before bindModel is called.
        String url = mCard.convertToImgUrl(model.images, mWidth, mHeight);
        if (StringUtils.isEmpty(url)) {
            // With no usable image URL in the model, the title is used to fetch content, and
            // ContentCallback gets a reference to this view so it can fill it in later.
            new NewsFetcher().fetch(model.title, new ContentCallback(this));
        } else {
            loadImage(url);
        }
    }

    protected void loadImage(String url) {
        // Empty URLs and the URL already requested are skipped, so rebinding the same model does
        // not restart the load.
        if (StringUtils.isEmpty(url) || url.equals(mImageUrl)) {
            return;
        }
        ImageLoader.with(getContext()).load(url)
                .placeholder(R.drawable.default_image)
                .into(mImage);
        // mImageUrl is recorded only after a request has actually been issued.
        mImageUrl = url;
    }
}
