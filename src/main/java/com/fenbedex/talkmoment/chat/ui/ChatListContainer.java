/*
 * Builds the chat screen as three stacked children: the message list at the top, the command
 * bubbles, and the search input pinned to the bottom. The constructor creates the children in
 * order and registers the container with the shared ChatController. clearSearch and setSearch pass
 * the same ScriptCard, or null, to both the input and the command layout, so their states change
 * together. onMeasure sizes the input first, because the list's height and the layout's offsets
 * are taken from the input's measured height.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.View;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.StringUtils;

import unnamed.ChatController;
import unnamed.ScriptCard;

public class ChatListContainer extends BaseViewGroup {
    private ChatListView listView;
    private CmdFlowLayout flowLayout;
    private SearchInputView editText;
    private int bottomPadding;

    public ChatListContainer(Context context) {
        super(context);
        this.listView = new ChatListView(context);
        this.listView.setPullRefreshEnable(true);
        this.listView.setDividerHeight(0);
        this.addView(this.listView);
        this.flowLayout = new CmdFlowLayout(context);
        this.addView(this.flowLayout);
        this.editText = new SearchInputView(context);
        this.addView(this.editText);
        // The controller receives this container after all three children exist, so any child it
        // reaches through the container is already built.
        ChatController.getInstance().bindView(this);
        this.bottomPadding = ViewUtils.dipToPx(context, 48);
    }

    public void clearSearch() {
        // The arrow comes back only when the input still holds text; an empty input keeps its
        // current arrow state.
        if (!StringUtils.isEmpty(this.editText.getText())) {
            this.editText.showArrow();
        }

        // With null, the command layout also resets its text color at once to its built-in
        // default.
        this.editText.setSearchCmd(null);
        this.flowLayout.setSearchCmd(null);
    }

    /**
     * The input switches to its send state, while the command layout loads the card's color
     * asynchronously and rebuilds its bubbles once the color arrives.
     */
    public void setSearch(ScriptCard search) {
        this.editText.hideArrow();
        this.editText.showSendState();
        this.editText.setSearchCmd(search);
        this.flowLayout.setSearchCmd(search);
    }

    public SearchInputView getEditContent() {
        return this.editText;
    }

    public ChatListView getListView() {
        return this.listView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewUtils.layoutView(this.listView, 0, 0);
        // The list is measured to the full height minus only the input, so the command layout is
        // drawn over the bottom of the list. For example, height 1000 px, input 100 and bubbles 82
        // put the input at y 900 and the bubbles at y 818.
        ViewUtils.layoutView(this.editText, 0, this.getMeasuredHeight() - this.editText.getMeasuredHeight());
        ViewUtils.layoutView(this.flowLayout, 0, this.getMeasuredHeight() - this.editText.getMeasuredHeight() - this.flowLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        ViewUtils.measureView(this.editText, width, 0);
        ViewUtils.measureView(this.flowLayout, width, 0);
        // The list is measured last because its height depends on the input's measured height from
        // the line above.
        ViewUtils.measureView(this.listView, width, height - this.editText.getMeasuredHeight());
    }
}
