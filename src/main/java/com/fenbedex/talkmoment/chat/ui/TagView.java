/*
 * Draws a small colored category tag: a single-line, ellipsized label over filled shapes whose hue
 * comes from a fixed category table or, for other labels, from the label's hash. Sizes are
 * converted from dip once in the constructor; measuring fits the view to the label between a
 * minimum and maximum width, layout centers the label vertically, and drawing paints the shapes
 * behind it.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.PathUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;

public class TagView extends BaseViewGroup {

    /**
     * Exact label text to hue in degrees; several labels share a hue.
     */
    private static final Map categoryHues = new HashMap();
    private Paint paint;

    private String label;
    private int tipHeight;
    private int tipWidth;
    private int maxWidth;
    private int minWidth;
    private int height;
    private TextView labelView;

    private int cornerRadius;

    static {
        categoryHues.put("推荐", 0);
        categoryHues.put("社会", 270);
        categoryHues.put("体育", 100);
        categoryHues.put("娱乐", 310);
        categoryHues.put("文化", 193);
        categoryHues.put("旅行", 32);
        categoryHues.put("游戏", 172);
        categoryHues.put("军事", 200);
        categoryHues.put("时尚", 310);
        categoryHues.put("生活", 158);
        categoryHues.put("科技", 210);
        categoryHues.put("汽车", 220);
        categoryHues.put("地产", 68);
        categoryHues.put("房地产", 68);
        categoryHues.put("证券", 208);
        categoryHues.put("股票", 208);
        categoryHues.put("金融", 260);
        categoryHues.put("财经", 260);
        categoryHues.put("工业", 195);
        categoryHues.put("交通", 140);
        categoryHues.put("投资", 280);
        categoryHues.put("健康", 140);
        categoryHues.put("艺术", 305);
        categoryHues.put("美食", 20);
        categoryHues.put("奥运", 88);
    }

    public TagView(Context context, String label) {
        super(context);
        this.label = label;
        maxWidth = ViewUtils.dipToPx(context, 120);
        minWidth = ViewUtils.dipToPx(context, 64);
        height = ViewUtils.dipToPx(context, 24);
        tipHeight = ViewUtils.dipToPx(context, 4);
        tipWidth = ViewUtils.dipToPx(context, 3);
        cornerRadius = ViewUtils.dipToPx(context, 4);

        // ViewGroups skip onDraw by default; clearing this flag lets the tag shapes be painted.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(0xFFF9F9F9);
        labelView.setTextSize(12);
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setPadding(DensityUtils.getTextPadding(), 0, DensityUtils.getTextPadding() + tipHeight, 0);
        addView(labelView);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The remainder is negative for negative hash codes, so abs keeps the hue in 0..359; for
        // example a hashCode of -725 gives -5, then 5.
        float hue = Math.abs(label.hashCode() % 360); // hue derived from the label by default
        if (categoryHues.containsKey(label)) {
            hue = (int)categoryHues.get(label);
        }
        // Same hue and saturation at two brightness levels with alpha 242: the darker color fills
        // the top strip, the lighter one the body.
        int colorDeep = Color.HSVToColor(242, new float[]{hue, 0.8f, 0.5f});
        int colorLight = Color.HSVToColor(242, new float[]{hue, 0.8f, 0.8f});

        // Four-point strip along the top, tipHeight tall: from the top-left corner to tipLeft,
        // down to the right edge, back to tipWidth, then closed.
        Path tipPath = new Path();
        tipPath.moveTo(0, 0);
        int tipLeft = getMeasuredWidth() - tipWidth;
        int tipTop = 0;
        int measuredHeight = getMeasuredHeight();
        tipPath.lineTo(tipLeft, tipTop);
        tipPath.lineTo(tipLeft + tipWidth, tipTop + tipHeight);
        tipPath.lineTo(tipWidth, tipTop + tipHeight);
        tipPath.close();

        Path roundCornerPath = PathUtils.roundRectPath(tipLeft, measuredHeight, 0, 0,
                cornerRadius, false, false, true, true);

        paint.setColor(colorDeep);
        canvas.drawPath(tipPath, paint);
        paint.setColor(colorLight);
        canvas.drawPath(roundCornerPath, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Vertical centering: with a 48 px view and a 32 px label the label's top is (48 - 32) / 2
        // = 8.
        ViewUtils.layoutView(labelView, 0, (getMeasuredHeight() - labelView.getMeasuredHeight()) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height spec of 0 is UNSPECIFIED, so the label takes its natural single-line height
        // while its width is capped at maxWidth.
        labelView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), 0);
        // Labels narrower than minWidth are re-measured to exactly minWidth at the same height, so
        // short tags share a common width.
        if (labelView.getMeasuredWidth() < minWidth) {
            ViewUtils.measureView(labelView, minWidth, labelView.getMeasuredHeight());
        }

        // The parent's height spec is ignored; the height is fixed at 24 dip.
        setMeasuredDimension(labelView.getMeasuredWidth(), height);
    }
}
