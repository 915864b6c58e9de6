/*
 * Confirm-style dialog that paints its own background, title and divider lines on top of the base
 * dialog and sizes itself to a fixed height, 209 dp unless setHeight changes it. The constructor
 * sets dimensions, then the OK and cancel buttons, then styles, which depend on both earlier
 * steps. onMeasure fixes the button row height and widths, onLayout places the buttons under the
 * horizontal divider and the content view under the title bar, and onDraw paints the rest. Button
 * backgrounds follow which buttons are shown: left and right halves for two, a full-width shape
 * for one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

import com.fenbedex.corelib.core.ui.BaseDialog;
import com.fenbedex.corelib.core.ui.TextButton;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.TextPaintUtils;
import com.fenbedex.talkmoment.R;

public class MessageDialog extends BaseDialog {
    protected int paddingTop;
    protected int dividerInset;
    protected int titleInset;
    protected Drawable backgroundDrawable;
    protected Drawable dividerDrawable;
    protected Paint textPaint;
    protected TextButton okButton;
    protected TextButton cancelButton;
    private int dialogHeight;

    public MessageDialog(Context context) {
        super(context);
        // Without this a view group skips onDraw, and the background, title and dividers would not
        // appear.
        setWillNotDraw(false);
        initDimens();
        initButtons();
        initStyles();
    }

    private void initDimens() {
        paddingTop = ViewUtils.dipToPx(getContext(), 22);
        // Both insets are zero, so the title band starts at the top and the divider spans the full
        // width.
        dividerInset = ViewUtils.dipToPx(getContext(), 0);
        titleInset = ViewUtils.dipToPx(getContext(), 0);
        titleBarHeight = ViewUtils.dipToPx(getContext(), 52);
        dialogHeight = ViewUtils.dipToPx(getContext(), 209);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
    }

    private void initButtons() {
        okButton = new TextButton(getContext(), "确定");
        okButton.setFocusable(true);
        setOkButton(okButton);

        cancelButton = new TextButton(getContext(), "取消");
        cancelButton.setFocusable(true);
        setCancelButton(cancelButton);

        // Both buttons start shown; onMeasure and onLayout read these flags each time, so a later
        // change takes effect there.
        showOkButton = true;
        showCancelButton = true;

        messageView.setGravity(Gravity.LEFT);
        // Adds 6 px between message lines on top of normal spacing.
        messageView.setLineSpacing(6.0F, 1.0F);
    }

    private void initStyles() {
        borderWidth = DensityUtils.dp(1);
        backgroundDrawable = getResources().getDrawable(R.drawable.dialog_bg);
        dividerDrawable = getResources().getDrawable(R.drawable.divide_line);
        messageView.setTextColor(0xFF191919);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dipToPx(getContext(), 16));
        okButton.setTextSize(ViewUtils.dipToPx(getContext(), 16));
        okButton.setTextColor(0xFF333333);
        okButton.setTextPressedColor(0xFF333333);
        cancelButton.setTextSize(ViewUtils.dipToPx(getContext(), 16));
        cancelButton.setTextColor(0xFF333333);
        cancelButton.setTextPressedColor(0xFF333333);

        // The flags were just set to true, so the left and right halves apply here; onLayout
        // repeats this choice.
        if (showCancelButton) {
            if (showOkButton) {
                ViewUtils.setBackground(cancelButton, getResources().getDrawable(R.drawable.dialog_button_left));
            } else {
                ViewUtils.setBackground(cancelButton, getResources().getDrawable(R.drawable.dialog_button));
            }
        }

        if (showOkButton) {
            if (showCancelButton) {
                ViewUtils.setBackground(okButton, getResources().getDrawable(R.drawable.dialog_button_right));
            } else {
                ViewUtils.setBackground(okButton, getResources().getDrawable(R.drawable.dialog_button));
            }
        }

        textPaint.setTextSize(ViewUtils.dipToPx(getContext(), 16));
        textPaint.setColor(0xFF191919);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        backgroundDrawable.setBounds(0, 0, width, getMeasuredHeight());
        backgroundDrawable.draw(canvas);
        int titleHeight = ViewUtils.dipToPx(getContext(), 52);
        String title = getTitle();

        if (title != null) {
            int textWidth = (int) textPaint.measureText(title);

            // Shrinks the title font 1 px at a time until it fits the width or reaches 1 px; the
            // paint keeps the smaller size for every later draw.
            while (textWidth > width && textPaint.getTextSize() > 1) {
                textPaint.setTextSize(textPaint.getTextSize() - 1);
                textWidth = (int) textPaint.measureText(title);
            }

            // Centers the title across the full width and vertically in the 52 dp band below
            // titleInset.
            canvas.drawText(
                    title,
                    TextPaintUtils.getCenteredTextX(getMeasuredWidth(), textPaint, title),
                    titleInset + TextPaintUtils.getCenteredBaselineY(titleHeight - titleInset, textPaint),
                    textPaint
            );
        }

        int buttonAreaHeight = ViewUtils.dipToPx(getContext(), 52);
        // The horizontal divider sits on the top edge of the 52 dp button row.
        int dividerY = getMeasuredHeight() - buttonAreaHeight;

        if (showCancelButton || showOkButton) {
            dividerDrawable.setBounds(
                    dividerInset,
                    dividerY,
                    getMeasuredWidth() - dividerInset,
                    dividerDrawable.getIntrinsicHeight() + dividerY
            );
            dividerDrawable.draw(canvas);
        }

        if (showOkButton && showCancelButton) {
            int height = ViewUtils.dipToPx(getContext(), 52);
            // The row and the line are both 52 dp tall, so top equals dividerY and the vertical
            // line spans the whole row at the center.
            int top = (buttonAreaHeight - height) / 2 + dividerY;
            int centerX = getMeasuredWidth() / 2;

            dividerDrawable.setBounds(
                    centerX,
                    top,
                    dividerDrawable.getIntrinsicHeight() + centerX,
                    height + top
            );
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Places buttons just below the horizontal divider: with a measured height of 418 px,
        // buttons 104 px and a 2 px divider, y is 316.
        int y = getMeasuredHeight() - buttonHeight + dividerDrawable.getIntrinsicHeight();

        int okButtonLeft = 0;
        if (showCancelButton) {
            ViewUtils.layoutView(cancelButton, 0, y);
            // The OK button starts at the split width less one divider width, overlapping the
            // cancel button's right edge by that amount.
            okButtonLeft = splitButtonWidth - dividerDrawable.getIntrinsicWidth();
            if (showOkButton) {
                ViewUtils.setBackground(cancelButton, getResources().getDrawable(R.drawable.dialog_button_left));
            } else {
                ViewUtils.setBackground(cancelButton, getResources().getDrawable(R.drawable.dialog_button));
            }
        }

        if (showOkButton) {
            ViewUtils.layoutView(okButton, okButtonLeft, y);
            if (showCancelButton) {
                ViewUtils.setBackground(okButton, getResources().getDrawable(R.drawable.dialog_button_right));
            } else {
                ViewUtils.setBackground(okButton, getResources().getDrawable(R.drawable.dialog_button));
            }
        }

        if (contentView != null) {
            int buttonPadding = DensityUtils.getHorizontalPadding();
            // Content starts at the horizontal padding and just below the title bar.
            ViewUtils.layoutView(contentView, buttonPadding, titleBarHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first, but the size set at the end replaces its result.
        int height = dialogHeight;
        buttonHeight = ViewUtils.dipToPx(getContext(), 52);

        // With no buttons the dialog loses the 52 dp row and buttonHeight becomes 0, so the
        // content gets the full height below the title.
        if (!showOkButton && !showCancelButton) {
            height -= buttonHeight;
            buttonHeight = 0;
        } else if (!showOkButton && showCancelButton) {
            ViewUtils.measureView(cancelButton, dialogWidth, buttonHeight);
        } else if (showOkButton && !showCancelButton) {
            ViewUtils.measureView(okButton, dialogWidth, buttonHeight);
        } else {
            // Two buttons share the width: an 800 px dialog gives each 400 px.
            splitButtonWidth = dialogWidth / 2;
            ViewUtils.measureView(okButton, splitButtonWidth, buttonHeight);
            ViewUtils.measureView(cancelButton, splitButtonWidth, buttonHeight);
        }

        if (contentView != null) {
            int width = dialogWidth - DensityUtils.getHorizontalPadding() * 2;
            // At 2 px per dp with defaults, 418 − 104 − 104 gives the content 210 px.
            int messageHeight = height - buttonHeight - titleBarHeight;
            ViewUtils.measureView(contentView, width, messageHeight);
        }

        this.setMeasuredDimension(dialogWidth, height);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
    }

    /**
     * Takes pixels, not dp; used on the next measure.
     */
    public void setHeight(int height) {
        dialogHeight = height;
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setNegativeButtonText(int resId) {
        ((TextButton) getCancelButton()).setText(resId);
    }

    public void setNegativeButtonText(String text) {
        ((TextButton) getCancelButton()).setText(text);
    }

    public void setPositiveButtonText(int resId) {
        ((TextButton) getOkButton()).setText(resId);
    }

    public void setPositiveButtonText(String text) {
        ((TextButton) getOkButton()).setText(text);
    }

    /**
     * Takes pixels; moves the content view and changes its height, while onDraw still centers the
     * title in a fixed 52 dp band.
     */
    public void setTitleHeight(int height) {
        titleBarHeight = height;
    }
}
