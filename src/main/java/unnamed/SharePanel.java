/*
 * Builds a white vertical panel whose last child is always the cancel button. addShareItem places
 * items in rows of COLUMNS equal cells, starting a new row when the current one is full and
 * inserting that row just above the button.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: the share items in rows of four, in the order added, above a cancel button.
 */
public class SharePanel extends LinearLayout {

    private static final int COLUMNS = 4;

    /**
     * Holds every added item in add order across all rows; getShareItems returns this list itself.
     */
    private final List shareItems = new ArrayList();
    private final TextView cancelButton;
    /**
     * The row that takes the next item; it is null until the first item is added.
     */
    private LinearLayout currentRow;

    public SharePanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        cancelButton.setTextColor(0xFF333333);
        cancelButton.setGravity(Gravity.CENTER);
        addView(cancelButton, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp(48)));
    }

    public View getCancelButton() {
        return cancelButton;
    }

    public void addShareItem(ShareItemView item) {
        // With COLUMNS 4, the fifth item finds the first row at four children, so items five to
        // eight go into a new second row.
        if (currentRow == null || currentRow.getChildCount() == COLUMNS) {
            currentRow = new LinearLayout(getContext());
            currentRow.setWeightSum(COLUMNS);
            // rows go above the cancel button
            addView(currentRow, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Weight 1 against the row's weightSum of COLUMNS gives each cell a quarter of the width,
        // so a short last row keeps its items at quarter widths from the left.
        currentRow.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        shareItems.add(item);
    }

    public List getShareItems() {
        return shareItems;
    }
}
