/*
 * Pull-down header for loading message history. An inner layout, anchored to the bottom and
 * starting at height 0, is grown by setVisibleHeight, so content is revealed from its lower edge.
 * setState changes the hint text and shows a spinning progress icon only in state 2; every other
 * state hides the icon and stops the spin.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbedex.talkmoment.R;

public class PullHeaderView extends FrameLayout {
    private ImageView progressIcon;
    private LinearLayout headerLayout;
    private TextView hintText;
    private RotateAnimation spinAnimation;
    /**
     * Starts at 0, so a first setState(0) does nothing and the layout's own hint text stays.
     */
    private int state;

    public PullHeaderView(Context context) {
        super(context);
        this.initViews(context);
        this.initAnimation();
        this.setBackgroundColor(this.getResources().getColor(R.color.list_bg));
        this.hintText.setTextColor(-4671304);
    }

    private void initAnimation() {
        this.spinAnimation = new RotateAnimation(0.0F, 360.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        this.spinAnimation.setDuration(800L);
        this.spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initViews(Context context) {

        this.headerLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.chat_listview_header, null);
        // A height of 0 keeps the header hidden until setVisibleHeight grows it.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM);
        this.addView(this.headerLayout, param);
        this.hintText = (TextView)this.findViewById(R.id.fireworks_listview_header_text);
        this.progressIcon = (ImageView)this.findViewById(R.id.fireworks_listview_header_progressbar);
    }

    public int getVisibleHeight() {
        LayoutParams param = (LayoutParams)this.headerLayout.getLayoutParams();
        return param.height;
    }

    public void setState(int pullState) {
        if (pullState != this.state) {
            // The spin starts only in state 2, and any other state clears it.
            if (pullState == 2) {
                this.progressIcon.setVisibility(View.VISIBLE);
                this.progressIcon.startAnimation(this.spinAnimation);
            } else {
                this.progressIcon.setVisibility(View.INVISIBLE);
                this.progressIcon.clearAnimation();
            }

            switch(pullState) {
                case 0:
                    this.hintText.setText("下拉查看历史消息");
                    break;
                case 1:
                    this.hintText.setText("释放后加载历史");
                    break;
                case 2:
                    this.hintText.setText("正在努力加载中");
            }

            this.state = pullState;
        }

    }

    public void setVisibleHeight(int height) {
        // Negative pull distances are clamped to 0, and the LayoutParams are reset only when the
        // height really changes.
        if (height < 0) {
            height = 0;
        }

        LayoutParams param = (LayoutParams)this.headerLayout.getLayoutParams();
        if (param.height != height) {
            param.height = height;
            this.headerLayout.setLayoutParams(param);
        }

    }
}
