package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One share target: an icon with its title below (the title only when showText is set). Its view
 * id is the share action it stands for.
 */
public class ShareItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public ShareItemView(Context context, boolean showText) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, DensityUtils.dp(10), 0, DensityUtils.dp(10));
        iconView = new ImageView(context);
        // The icon box is fixed at 48 dp square, whatever the size of the image.
        addView(iconView, new LayoutParams(DensityUtils.dp(48), DensityUtils.dp(48)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Opaque mid grey.
        titleView.setTextColor(0xFF666666);
        // GONE rather than INVISIBLE, so a hidden title takes no space and the item is only as
        // tall as the icon plus padding.
        titleView.setVisibility(showText ? VISIBLE : GONE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }
}
