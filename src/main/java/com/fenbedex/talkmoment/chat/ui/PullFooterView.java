/*
 * Pull-up footer for the chat list. Its visible size is the height of an inner content view, and
 * most methods resize that view's LayoutParams. footerHeight is the full height, set to 46 dp by
 * FooterLayoutListener after the first layout and 0 before that. expand and collapse toggle the
 * loading flag, so repeated calls do nothing. setVisibleHeight saves a height that restoreHeight
 * can reapply. setState changes the text and clickability only when the state actually changes.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.R;

public class PullFooterView extends LinearLayout {
    private View footerContent;
    TextView footerText;
    /**
     * Starts at -1, so setState(-1) does nothing until another state has been set.
     */
    private int state = -1;
    private RotateAnimation loadingAnimation;
    private boolean loading = false;
    /**
     * Last height passed with saveHeight true, and 0 until then.
     */
    private int savedHeight;
    int footerHeight;

    public PullFooterView(Context context) {
        super(context);
        this.initViews(context);
        this.initAnimation();
        this.setBackgroundColor(this.getResources().getColor(R.color.list_bg));
    }

    private void initViews(Context context) {
        LinearLayout container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.fireworks_listview_footer, null);
        this.addView(container);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.footerContent = container.findViewById(R.id.fireworks_listview_footer_content);
        this.footerText = (TextView)this.footerContent.findViewById(R.id.fireworks_listview_footer_text);
        this.footerText.setTextColor(855638016);
        // The text stays hidden until FooterRevealTask fades it in.
        this.footerText.setVisibility(View.INVISIBLE);
        // The footer is not clickable and blocks focus for its children. Only state 3 makes it
        // clickable.
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        this.setClickable(false);
        this.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this));
        MainController.getInstance().postDelayed(new FooterRevealTask(this), 2000L);
    }

    private void initAnimation() {
        this.loadingAnimation = new RotateAnimation(0.0F, 360.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        this.loadingAnimation.setDuration(800L);
        this.loadingAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Grows a collapsed content view to full height and leaves any other height as it is.
     */
    private void expandFooter() {
        LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
        if (param.height == 0) {
            param.height = this.footerHeight;
            this.footerContent.setLayoutParams(param);
        }

    }

    /**
     * Acts only while loading. It collapses the content to 0 and returns to state -1.
     */
    public void collapse() {
        if (this.loading) {
            this.loading = false;
            LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
            param.height = 0;
            this.footerContent.setLayoutParams(param);
            this.setState(-1);
        }

    }

    /**
     * With saveHeight false, a height can be applied temporarily without replacing the height
     * restoreHeight returns to.
     */
    public void applyHeight(int visibleHeight, boolean saveHeight) {
        if(saveHeight) {
            savedHeight = visibleHeight;
        }

        LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
        if (param.height != visibleHeight) {
            param.height = visibleHeight;
            this.footerContent.setLayoutParams(param);
        }

    }

    /**
     * Acts only when not loading. Before the first layout, footerHeight is still 0, so the content
     * stays collapsed.
     */
    public void expand() {
        if (!this.loading) {
            this.loading = true;
            LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
            param.height = this.footerHeight;
            this.footerContent.setLayoutParams(param);
            this.setState(0);
        }

    }

    public void restoreHeight() {
        LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
        if (param.height != savedHeight) {
            param.height = savedHeight;
            this.footerContent.setLayoutParams(param);
        }

    }

    public int getBottomMargin() {
        LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
        return param.bottomMargin;
    }

    public int getTopMargin() {
        LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
        return param.topMargin;
    }

    public void setBottomMargin(int margin) {
        // Negative margins are ignored.
        if (margin >= 0) {
            LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
            param.bottomMargin = margin;
            this.footerContent.setLayoutParams(param);
        }
    }

    public void setState(int pullstate) {
        if (this.state != pullstate) {
            switch (pullstate) {
                case -1:
                // States -1 and 0 show the same text and both make the footer non-clickable.
                case 0:
                    this.setClickable(false);
                    this.footerText.setText("上拉再来点");
                    break;
                case 1:
                    this.footerText.setText("松开再来点");
                    // Reaching state 1 also makes sure the content is at full height.
                    this.expandFooter();
                    break;
                case 2:
                    this.footerText.setText("正在加载中...");
                    break;
                case 3:
                    // Only this state makes the footer clickable.
                    this.footerText.setText("网络异常，点击加载");
                    this.setClickable(true);
                    break;
                case 4:
                    this.footerText.setText("没有更多数据了");
                    this.setClickable(false);
            }

            this.state = pullstate;
        }

    }

    public void setTopMargin(int margin) {
        if (margin >= 0) {
            LayoutParams param = (LayoutParams)this.footerContent.getLayoutParams();
            param.topMargin = margin;
            // A collapsed view is given full height, and its top margin is pulled up by the same
            // amount. For example, margin 10 with footerHeight 138 gives height 138 and topMargin
            // -128.
            if (param.height == 0) {
                param.height = this.footerHeight;
                param.topMargin -= this.footerHeight;
            }

            this.footerContent.setLayoutParams(param);
        }
    }

    public void setVisibleHeight(int height) {
        this.applyHeight(height, true);
    }
}
