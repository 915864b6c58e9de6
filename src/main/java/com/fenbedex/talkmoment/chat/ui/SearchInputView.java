/*
 * Single-line chat input bar: an EditText with a search icon and an arrow send button placed over
 * its right end. Each text change updates the state: empty text disables and hides the arrow,
 * picks a new hint and cancels any pending search; URL text switches the arrow to its
 * right-pointing image and clears the current query; other text reposts a search task 500 ms out,
 * so only the last edit in a burst runs. Arrow clicks and Enter go through submitText, which hands
 * the text to ChatController and clears the field, resetting the state through that same
 * text-change path.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenbedex.corelib.core.SafeRunnable;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.R;

import unnamed.ChatController;
import unnamed.CommandManager;
import unnamed.DensityUtils;
import unnamed.ScriptCard;
import unnamed.ThemeColors;

/**
 * 输入条，包括输入框，搜索icon，以及右箭头按钮
 * <p/>
 * 1 强发送动作：点击右箭头按钮
 * 2 弱搜索动作：输入框文字有变化，经过一段延时之后，触发搜索
 */
public class SearchInputView extends BaseViewGroup implements TextWatcher, View.OnClickListener, View.OnLongClickListener {

    private EditText inputField;
    /**
     * refreshHint picks an index uniformly, so repeated entries weigh more: of 13 items, two texts
     * appear four times each and are each shown with chance 4/13, while the five single entries
     * get 1/13 each.
     */
    private String[] hints = new String[]{
            "输入网址直接浏览网页",
            "想找什么？在这里输入",
            "随便说点什么，跟我聊聊天吧",
            "输入 dianping 美食 查看美食信息",
            "想找什么？在这里输入",
            "随便说点什么，跟我聊聊天吧",
            "输入 点评 美食 查看美食信息",
            "想找什么？在这里输入",
            "随便说点什么，跟我聊聊天吧",
            "输入1+3 查计算结果",
            "想找什么？在这里输入",
            "随便说点什么，跟我聊聊天吧",
            "搜表情，长按可一键发到微信"
    };

    private int horizontalPadding;
    private int rightPadding;
    private int buttonSize;

    private Paint strokePaint;
    private int iconMargin;
    /**
     * Copy of iconMargin taken by saveDefaultMargin; the first copy, made from initDimens, is 0
     * because iconMargin is only set later in initViews.
     */
    int savedMargin = 0;
    ImageView searchIcon;
    ImageView arrowButton;

    Handler handler = new ShrinkHandler(this);
    Bitmap bitmap;
    /**
     * Pending search run, posted on inputField with its data set to the latest non-URL text.
     */
    private SafeRunnable searchTask;

    /**
     * initDimens must run before initViews, whose setNormalState reads the padding and button
     * sizes. searchTask is assigned last and onTextChanged dereferences it, so no text may be set
     * on the field before this point; initViews only sets a hint.
     */
    public SearchInputView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        initDimens();
        initViews();
        initTextColor();
        CommandManager.getInstance().setInputView(this);
        searchTask = new PanelRefreshTask(this);


    }

    private void setSendEnabled(boolean enabled) {
        arrowButton.setEnabled(enabled);
        arrowButton.invalidate();
    }

    private void initDimens() {
        saveDefaultMargin();
        buttonSize = ViewUtils.dipToPx(getContext(), 24);
        horizontalPadding = ViewUtils.dipToPx(getContext(), 16);
        rightPadding = ViewUtils.dipToPx(getContext(), 20);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(3);
    }

    private void initViews() {
        // Inflated without a parent, so no layout params from the layout root apply; onMeasure
        // sizes the field explicitly.
        inputField = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edittext, null);
        inputField.setSingleLine();

        inputField.setOnClickListener(this);
        inputField.setOnLongClickListener(this);
        inputField.addTextChangedListener(this);
        inputField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        inputField.setHintTextColor(ThemeColors.getHintColor());
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputField.setOnEditorActionListener(new SearchSubmitListener(this));
        inputField.setOnFocusChangeListener(new FocusChangeListener(this));

        addView(inputField);

        searchIcon = new ImageView(getContext());
        searchIcon.setOnClickListener(this);
        addView(searchIcon);

        arrowButton = new ImageView(getContext());
        arrowButton.setOnClickListener(this);
        arrowButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
        // The arrow starts hidden and disabled; onTextChanged enables it for non-empty text and
        // calls hideArrow when the text empties.
        arrowButton.setVisibility(GONE);
        setSendEnabled(false);
        addView(arrowButton);
        iconMargin = DensityUtils.dp(9);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getTextSize());

        setNormalState(true);
        refreshHint();
    }

    private void initTextColor() {
        inputField.setTextColor(Color.BLACK);

    }

    final void saveDefaultMargin() {
        savedMargin = iconMargin;


    }

    /**
     * Setting a background replaces the view's padding with the drawable's own, so the padding is
     * reapplied after either branch; the right side reserves buttonSize + rightPadding, 24 dp + 20
     * dp = 44 dp, so text does not run under the icons.
     */
    final void setNormalState(boolean isNormal) {
        if (isNormal) {
            inputField.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_search_bg));
        } else {
            inputField.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_search_bg_send));

        }
        inputField.setPadding(horizontalPadding, 0, buttonSize + rightPadding, 0);
    }

    /**
     * Shows the send-state background; NormalStateTask is posted to run 500 ms later.
     */
    public void showSendState() {
        setNormalState(false);
        postDelayed(new NormalStateTask(this), 500);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Math.random() is in [0, 1), so with 13 hints the floored product is 0 to 12 and the index
     * stays in range.
     */
    public void refreshHint() {
        int index = (int) Math.floor(Math.random() * hints.length);
        inputField.setHint(hints[index]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only a real visibility change requests layout, since onMeasure picks iconMargin from the
     * arrow's visibility.
     */
    public void showArrow() {
        if (arrowButton.getVisibility() != VISIBLE) {
            arrowButton.setVisibility(VISIBLE);
            requestLayout();
        }
    }

    public void hideArrow() {
        if (arrowButton.getVisibility() != GONE) {
            arrowButton.setVisibility(GONE);
            requestLayout();

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter submits on key down and Back resets the chat input on key up; the event is still
        // passed to super in every case, so default handling continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    submitText();
                    break;
                default:
                    break;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    ChatController.getInstance().resetInput();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean getEditTextFocusState() {
        return inputField.isFocused();
    }

    public EditText getEditTextView() {
        return inputField;
    }

    /**
     * Empty text does nothing. A URL opens a dialog through ChatController, anything else is sent
     * as command text and the chat input is reset. setText("") fires onTextChanged with empty
     * text, which hides the arrow and cancels a pending search.
     */
    final void submitText() {
        if (!StringUtils.isEmpty(getText())) {
            if (StringUtils.isUrl(getText())) {
                ChatController.getInstance().showDialog(getText());
                setText("");
            } else {
                ChatController.getInstance().sendCommandText(getText());
                setText("");
                ChatController.getInstance().resetInput();

            }

        }
    }


    public String getText() {
        return inputField.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(arrowButton)) {
            submitText();
        } else if (v.equals(inputField)) {
            inputField.requestFocus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stores iconMargin, as last set by onMeasure, into savedMargin when the view leaves its
        // window.
        saveDefaultMargin();

    }

    @Override
    protected void onLayout(boolean changes, int l, int t, int r, int b) {
        // The field sits horizontalPadding from the left and is centred vertically: with a 48 dp
        // bar and a 32 dp field its top is 8 dp. Arrow and search icon share one spot with its
        // left edge 44 dp from the right; the arrow, added later, is drawn over the icon.
        ViewUtils.layoutView(inputField, horizontalPadding, (getMeasuredHeight() - inputField.getMeasuredHeight()) / 2);
        int iconLeft = getMeasuredWidth() - buttonSize - rightPadding;
        int iconTop = (getMeasuredHeight() - arrowButton.getMeasuredHeight()) / 2;
        ViewUtils.layoutView(arrowButton, iconLeft, iconTop);
        ViewUtils.layoutView(searchIcon, iconLeft, iconTop);


    }


    @Override
    public boolean onLongClick(View view) {
        // Returning false lets the EditText's own long-press handling, such as text selection, go
        // on.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec whatever its mode and height is fixed at 48 dp; the field
        // gets the width minus 16 dp on each side, e.g. 360 dp gives 328 dp, and 32 dp of height.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = ViewUtils.dipToPx(getContext(), 48);

        int contentHeight = ViewUtils.dipToPx(getContext(), 32);

        if (arrowButton.getVisibility() == GONE) {
            iconMargin = 0;
        } else {
            iconMargin = DensityUtils.dp(9);

        }


        ViewUtils.measureView(arrowButton, buttonSize, buttonSize);


        ViewUtils.measureView(searchIcon, buttonSize, buttonSize);


        int contentWidth = parentWidth - horizontalPadding * 2;
        ViewUtils.measureView(inputField, contentWidth, contentHeight);

        setMeasuredDimension(parentWidth, height);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();

        // 强制替换句号
        if (text.contains("。")) {
            inputField.setText(text.replace("。", "."));
            inputField.setSelection(text.length());
            return;
        }

        if (StringUtils.isEmpty(text)) {
            //把总的状态重置
            setSendEnabled(false);
            hideArrow();
            refreshHint();
            // The task was posted on inputField, so it must be removed from that same view's
            // queue.
            inputField.removeCallbacks(searchTask);
            CommandManager.getInstance().setCurrentQuery("");
        } else {
            setSendEnabled(true);


            // URL text gets the right-pointing arrow and schedules no search.
            if (StringUtils.isUrl(text)) {
                arrowButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
                CommandManager.getInstance().setCurrentQuery("");

            } else {
                arrowButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
                // Debounce: typing "a" then "ab" within 500 ms removes the first post and reposts
                // with data "ab", so the search runs once, 500 ms after the last keystroke.
                searchTask.data = text;
                inputField.removeCallbacks(searchTask);
                inputField.postDelayed(searchTask, 500);
            }

        }

    }


    /**
     * A null command hides the search icon; otherwise the command loads its icon through
     * IconLoadCallback.
     */
    public void setSearchCmd(final ScriptCard cmd) {
        if (cmd == null) {
            searchIcon.setVisibility(GONE);
        } else {
            cmd.load(new IconLoadCallback(this));
        }
    }

    /**
     * Setting text runs onTextChanged, so the arrow, hint and pending search follow the new value.
     */
    public void setText(String text) {
        inputField.setText(text);
    }


}
