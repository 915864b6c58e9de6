/*
 * Fixed-height toolbar for a WebCard with a back button at the left edge and a share button at the
 * right edge. The bar handles both buttons' clicks itself: back goes to MainController's back
 * handling, and share picks a ShareHelper call from the owner's mShareType.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.View;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.IconButton;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.R;

import unnamed.ShareHelper;

class WebTopBar extends BaseViewGroup implements View.OnClickListener {

    final WebCard owner;
    private IconButton backButton;
    private IconButton shareButton;
    /**
     * 48 dip in pixels; used as the bar height and as both sides of each square button.
     */
    private int toolbarHeight;

    public WebTopBar(WebCard owner, Context context) {
        super(context);
        this.owner = owner;
        toolbarHeight = ViewUtils.dipToPx(context, 48);
        setBackgroundColor(getResources().getColor(R.color.tab_bg));
        backButton = new IconButton(context);
        backButton.setIcon(R.drawable.toolbar_back);
        backButton.setOnClickListener(this);
        addView(backButton);

        shareButton = new IconButton(context);
        shareButton.setIcon(R.drawable.common_share);
        shareButton.setOnClickListener(this);
        addView(shareButton);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(shareButton)) {
            Logger.debug("devlog +++ share content " + owner.mShareValue);
            // Type 0 shares the page itself through its title, URL, web view and description; 1
            // shares mShareValue as text, 2 treats it as an image URL; other values do nothing.
            switch (owner.mShareType) {
                case 0 :
                    ShareHelper.getInstance().setupShare(owner.getTitle(), owner.getUrl(), owner.mWebView, owner.getDes());
                    break;
                case 1 :
                    ShareHelper.getInstance().shareTextContent(owner.mShareValue);
                    break;
                case 2 :
                    ShareHelper.getInstance().shareImageUrl(owner.mShareValue);
                    break;
                default :
                    break;
            }
        } else if (v.equals(backButton)) {
            MainController.getInstance().handleBack();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewUtils.layoutView(backButton, 0, 0);
        // Right-aligned: with a 1080 px bar and a 144 px button the share button starts at x =
        // 936.
        ViewUtils.layoutView(shareButton, getMeasuredWidth() - shareButton.getMeasuredWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; the bar is always toolbarHeight tall.
        setMeasuredDimension(parentWidth, toolbarHeight);

        ViewUtils.measureView(backButton, toolbarHeight, toolbarHeight);
        ViewUtils.measureView(shareButton, toolbarHeight, toolbarHeight);
    }
}
