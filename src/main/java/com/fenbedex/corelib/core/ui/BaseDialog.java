package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog panel: a title bar of titleBarHeight on top, the content (the message by default)
 * below it and a band of OK/Cancel buttons at the bottom, Cancel on the left. The title is only
 * kept here; subclasses draw it.
 */
public class BaseDialog extends BaseViewGroup {

    /** Space left on each side of the dialog within the width it is given, in dip. */
    private static final int MARGIN_DIP = 24;
    /** Inset of the content from the dialog's sides, in dip. */
    private static final int PADDING_DIP = 16;

    protected int titleBarHeight;
    protected int buttonHeight;
    protected int dialogWidth;
    protected int splitButtonWidth;
    protected int borderWidth;
    protected boolean showOkButton = true;
    protected boolean showCancelButton = true;
    protected TextView messageView;
    protected View contentView;

    private View okButton;
    private View cancelButton;
    private String title;

    public BaseDialog(Context context) {
        super(context);
        // 52dip; a subclass may change it before layout.
        titleBarHeight = ViewUtils.dipToPx(context, 52);
        buttonHeight = ViewUtils.dipToPx(context, 52);
        messageView = new TextView(context);
        // Measure and layout use only contentView. A subclass that replaces it still has
        // messageView as a child, unmeasured.
        contentView = messageView;
        addView(messageView);
    }

    public void setOkButton(View button) {
        if (okButton != null) {
            // The old button is removed first, so there is only ever one OK child.
            removeView(okButton);
        }
        okButton = button;
        if (button != null) {
            // Follows the current flag, so a button set after setHasOkButton(false) stays hidden.
            button.setVisibility(showOkButton ? VISIBLE : GONE);
            addView(button);
        }
    }

    public void setCancelButton(View button) {
        if (cancelButton != null) {
            removeView(cancelButton);
        }
        cancelButton = button;
        if (button != null) {
            // Follows the current flag, so a button set after setHasCancelButton(false) stays
            // hidden.
            button.setVisibility(showCancelButton ? VISIBLE : GONE);
            addView(button);
        }
    }

    public View getOkButton() {
        return okButton;
    }

    public View getCancelButton() {
        return cancelButton;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Only a redraw: the title takes no height beyond the fixed titleBarHeight.
        invalidate();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setHasOkButton(boolean has) {
        showOkButton = has;
        if (okButton != null) {
            okButton.setVisibility(has ? VISIBLE : GONE);
        }
        // Relayout, because buttonHeight and splitButtonWidth depend on which buttons show.
        requestLayout();
    }

    public void setHasCancelButton(boolean has) {
        showCancelButton = has;
        if (cancelButton != null) {
            cancelButton.setVisibility(has ? VISIBLE : GONE);
        }
        requestLayout();
    }

    /**
     * dialogWidth is the given width less a margin on each side (the screen width when none is
     * given). Buttons share the band's width; the content takes its own height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified or zero width falls back to the full screen width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = ViewUtils.getScreenWidth(getContext());
        }
        // Example: a 1080px width at density 3 loses 2 x 72px, giving 936px.
        dialogWidth = width - 2 * ViewUtils.dipToPx(getContext(), MARGIN_DIP);

        boolean ok = showOkButton && okButton != null;
        boolean cancel = showCancelButton && cancelButton != null;
        // With no visible button there is no button band at all.
        buttonHeight = ok || cancel ? ViewUtils.dipToPx(getContext(), 52) : 0;
        // Example: two buttons at 936px get 468px each, and one alone gets 936px. An odd width
        // leaves one pixel at the right.
        splitButtonWidth = ok && cancel ? dialogWidth / 2 : dialogWidth;
        if (ok) {
            ViewUtils.measureView(okButton, splitButtonWidth, buttonHeight);
        }
        if (cancel) {
            ViewUtils.measureView(cancelButton, splitButtonWidth, buttonHeight);
        }

        int contentHeight = 0;
        if (contentView != null) {
            // Example: at density 3, 936 - 2 x 48 = 840px.
            int contentWidth = dialogWidth - 2 * ViewUtils.dipToPx(getContext(), PADDING_DIP);
            contentView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            contentHeight = contentView.getMeasuredHeight();
        }
        // The given height spec is ignored; the dialog is as tall as its three parts.
        setMeasuredDimension(dialogWidth, titleBarHeight + contentHeight + buttonHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Inset by the padding on the left, starting just below the title bar.
            ViewUtils.layoutView(contentView, ViewUtils.dipToPx(getContext(), PADDING_DIP), titleBarHeight);
        }
        // The buttons sit on the bottom edge.
        int y = getMeasuredHeight() - buttonHeight;
        int x = 0;
        if (showCancelButton && cancelButton != null) {
            ViewUtils.layoutView(cancelButton, x, y);
            // OK starts where Cancel ends, or at the left edge when Cancel is hidden.
            x += cancelButton.getMeasuredWidth();
        }
        if (showOkButton && okButton != null) {
            ViewUtils.layoutView(okButton, x, y);
        }
    }
}
