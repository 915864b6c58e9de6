/*
 * Lays out command bubbles in right-aligned rows stacked upward from its bottom edge. onMeasure
 * repeatedly fills one row with a 0/1 knapsack over the remaining bubbles, using width plus gap as
 * both weight and value, so the row width is filled as closely as possible. Each bubble stores its
 * offset, and onLayout shifts it by the total content height. A change in that height is reported
 * to ChatController as the list's footer height. The text color is shared with the click and
 * search listeners, which read it and reset it.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.CmdModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatController;
import unnamed.CommandManager;
import unnamed.ScriptCard;

public class CmdFlowLayout extends BaseViewGroup {
    /**
     * The list starts out null, so setList must run before addItems, clearItems, addLastItem or
     * rebuildItems.
     */
    ArrayList cmds;
    /**
     * Read by CmdClickListener for echoes and overwritten by SearchCmdListener.
     */
    int textColor;
    int hPadding;
    int itemGap;
    int rowGap;
    int rowHeight;
    /**
     * Total measured height, cached so onLayout can turn the negative row offsets into positions
     * from the top.
     */
    private int contentHeight;
    private Drawable bgDrawable;

    public CmdFlowLayout(Context context) {
        super(context);
        this.textColor = -14447115;
        this.hPadding = ViewUtils.dipToPx(context, 8);
        this.itemGap = ViewUtils.dipToPx(context, 16);
        this.rowGap = ViewUtils.dipToPx(context, 13);
        this.rowHeight = ViewUtils.dipToPx(context, 28);
        this.bgDrawable = this.getResources().getDrawable(R.drawable.chat_right_normal_bg);
        CommandManager.getInstance().setListView(this);
    }

    private SmallBubbleView createItem(int i) {
        SmallBubbleView v = new SmallBubbleView(this, this.getContext());
        CmdModel item = (CmdModel)this.cmds.get(i);
        v.setText(item.mShowText);
        v.setOnClickListener(new CmdClickListener(this, i));
        return v;
    }

    /**
     * Produces {"data":<data>,"color":<color>} for the echoed request message.
     */
    final String buildColorPayload(String data, int color) {
        JSONObject dataJ = new JSONObject();

        try {
            dataJ.put("data", data);
            dataJ.put("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataJ.toString();
    }

    // 0/1 knapsack: returns, per item, 1 if it is chosen to fill the row and 0 otherwise
    private ArrayList packItems(int[] weight, int[] value, int total, int limit) {
        // Table rows 0..total are item indexes; row 0 and index 0 of the arrays are a placeholder,
        // so items are 1-based. Columns 0..limit are the remaining capacity.
        int[][] c = new int[total + 1][limit + 1];

        for(int i = 0; i < limit; ++i) {
            for(int ai = 0; ai <= total; ++ai) {
                c[ai][i] = 0;
            }
        }

        this.fillTable(c, weight, value, total, limit);
        int[] x = this.traceChoices(c, total, limit, weight);
        ArrayList result = new ArrayList();

        for(int k = 0; k < x.length; ++k) {
            result.add(Integer.valueOf(x[k]));
        }

        // Dropping the placeholder makes result index k match the k-th remaining bubble.
        result.remove(0);
        return result;
    }

    /**
     * Fills the table from the last item backward. c[i][j] is the best total value of items i..n
     * within capacity j.
     */
    private void fillTable(int[][] c, int[] w, int[] p, int n, int limit) {
        int j;
        for(j = 0; j <= limit; ++j) {
            // Base row: the last item alone is worth its value when it fits, and 0 otherwise.
            if(j < w[n]) {
                c[n][j] = 0;
            } else {
                c[n][j] = p[n];
            }
        }

        for(int i = n - 1; i >= 1; --i) {
            for(j = 0; j <= limit; ++j) {
                if(j < w[i]) {
                    c[i][j] = c[i + 1][j];
                } else {
                    // Either skip item i, or take it and add the best value of the later items in
                    // the capacity left.
                    c[i][j] = Math.max(c[i + 1][j], c[i + 1][j - w[i]] + p[i]);
                }
            }
        }

    }

    /**
     * Walks forward: when item i's best value differs from the value without it, item i was taken
     * and its weight leaves the capacity. Example with limit 284 and weights 116, 136 and 166:
     * c[1][284]=282 differs from c[2][284]=166, so item 1 is taken and the limit drops to 168.
     * c[2][168] equals c[3][168], so item 2 is skipped. c[3][168]=166, so item 3 is taken, giving
     * 1,0,1.
     */
    private int[] traceChoices(int[][] c, int n, int limit, int[] w) {
        int[] x = new int[n + 1];

        for(int k = 0; k <= n; ++k) {
            x[k] = 0;
        }

        int i;
        for(i = 1; i < n; ++i) {
            if(c[i][limit] == c[i + 1][limit]) {
                x[i] = 0;
            } else {
                x[i] = 1;
                limit -= w[i];
            }
        }

        // After the loop i equals n, including n = 1 where the loop never runs. The last item is
        // taken if any value remains at the leftover capacity.
        if(c[i][limit] > 0) {
            x[n] = 1;
        } else {
            x[n] = 0;
        }

        return x;
    }

    private void addItems() {
        for(int i = 0; i < this.cmds.size(); ++i) {
            this.addView(this.createItem(i));
        }

    }

    public void clearItems() {
        this.removeAllViews();
        this.cmds.clear();
    }

    /**
     * The caller must already have appended the command to the shared list; only that last entry
     * gets a new bubble.
     */
    public void addLastItem() {
        this.addView(this.createItem(this.cmds.size() - 1));
    }

    /**
     * Recreates every bubble from the current list, as SearchCmdListener does after a color
     * change.
     */
    public void rebuildItems() {
        this.removeAllViews();
        this.addItems();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for(int i = 0; i < this.getChildCount(); ++i) {
            SmallBubbleView item = (SmallBubbleView)this.getChildAt(i);
            // A row offset y plus contentHeight plus hPadding gives top positions. For two 36 px
            // rows (hPadding 8, rowHeight 28), the offsets are -36 and -72, so the rows land at 44
            // and 8, and the first row sits at the bottom.
            ViewUtils.layoutView(item, item.getOffsetX(), item.getOffsetY() + this.contentHeight + this.hPadding);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // hPadding also serves as the vertical gap between rows. Each row moves y up by hPadding
        // plus rowHeight.
        int y = -this.hPadding - this.rowHeight;

        for(int i = this.getChildCount() - 1; i >= 0; --i) {
            // Every bubble gets exactly one row height, with the parent's width spec as its limit.
            this.getChildAt(i).measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(this.rowHeight, View.MeasureSpec.EXACTLY));
        }

        ArrayList remaining = new ArrayList();

        // The pool holds the children in reverse order, so the fallback below takes the most
        // recently added bubble still left.
        for(int i = this.getChildCount() - 1; i >= 0; --i) {
            remaining.add(this.getChildAt(i));
        }

        int totalHeight = 0;

        while(remaining.size() > 0) {
            int size = remaining.size();
            int[] weight = new int[size + 1];
            weight[0] = 0;

            ArrayList result;
            int k;
            for(k = 0; k < size; ++k) {
                SmallBubbleView v = (SmallBubbleView)remaining.get(k);
                weight[k + 1] = v.getMeasuredWidth() + this.itemGap;
            }

            // Capacity is width minus one gap, because each weight already includes one gap. With
            // width 300 and gap 16, the capacity is 284.
            result = this.packItems(weight, weight, size, width - this.itemGap);
            ArrayList row = new ArrayList();

            for(k = 0; k < size; ++k) {
                if(((Integer)result.get(k)).intValue() == 1) {
                    row.add(remaining.get(k));
                }
            }

            // A bubble wider than the row is never chosen, so it takes a row of its own.
            if(row.isEmpty()) {
                row.add(remaining.get(0));
            }

            int x = width;

            for(k = 0; k < row.size(); ++k) {
                SmallBubbleView bubble = (SmallBubbleView)row.get(k);
                // Placed bubbles leave the pool.
                remaining.remove(bubble);
                // Bubbles are placed right to left from the right edge. Widths 100 and 150 in a
                // 300 px row give x 184 and then 18.
                x = x - this.itemGap - bubble.getMeasuredWidth();
                bubble.setOffset(x, y);
            }

            y -= this.hPadding + this.rowHeight;
            totalHeight += this.hPadding + this.rowHeight;
        }

        this.setMeasuredDimension(width, totalHeight);
        // The footer is updated only when the height changes, which avoids a controller call on
        // every measure.
        if(this.contentHeight != totalHeight) {
            this.contentHeight = totalHeight;
            // The footer gets at least one row's height plus 12 dp, even when there are no bubbles
            // and the total height is 0.
            ChatController.getInstance().updateFooterHeight(Math.max(this.contentHeight, this.rowHeight + this.hPadding) + ViewUtils.dipToPx(this.getContext(), 12));
        }

    }

    public void setList(ArrayList cmds) {
        this.cmds = cmds;
        this.addItems();
    }

    /**
     * A null card resets the color at once. Otherwise the new color and the rebuild both happen in
     * SearchCmdListener's callback.
     */
    public void setSearchCmd(ScriptCard search) {
        if(search == null) {
            this.textColor = -14447115;
        } else {
            search.loadColor(new SearchCmdListener(this));
        }

    }
}
