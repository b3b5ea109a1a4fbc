/*
 * Lays out member views as a vertical stack of horizontal rows and keeps a copy of the list it
 * last showed. setItems either rebinds the existing cells through refresh when the item count is
 * unchanged, or rebuilds every row, creating each cell with the item's createView and routing its
 * clicks here. Because refresh maps cells to members by position, cells and members must stay in
 * the same order.
 */
package com.dortefen.wchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.UiUtil;

import java.util.ArrayList;

/**
 * Stacks horizontal rows vertically, each row holding up to countEachRow member views. A click
 * reports the GridItem stored in the clicked view's tag.
 */
public class GroupMemberGridLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Cells per row, and also the divisor for the row count and for each cell's width.
     */
    private int countEachRow = 5;
    OnItemClickListener itemClickListener;
    ArrayList<GridItem> members = new ArrayList<>();

    public GroupMemberGridLayout(Context context) {
        this(context, null);
    }

    public GroupMemberGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMemberGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts below 1 become 1, so the row arithmetic in setItems never divides by zero.
     */
    public void setCountEachRow(int count) {
        if (count < 1) {
            count = 1;
        }
        this.countEachRow = count;
    }

    @Override
    public void onClick(View v) {
        // The click goes to WmdaAgent first, even when no item listener is set.
        WmdaAgent.onViewClick(v);
        if (itemClickListener != null) {
            itemClickListener.onItemClick((GridItem) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItems(ArrayList<GridItem> items) {
        setOrientation(VERTICAL);
        if (items != null) {
            // Read before members is replaced, so the size check below compares against the
            // previous list.
            int oldSize = this.members.size();
            int newSize = items.size();
            int columns = this.countEachRow;
            // Rows round up: 12 items at 5 per row give 12 / 5 = 2 full rows plus a last row of 12
            // % 5 = 2, so rows = 3.
            int lastRowCount = newSize % columns;
            int rows = newSize / columns;
            if (lastRowCount != 0) {
                rows++;
            }
            this.members.clear();
            this.members.addAll(items);
            // Same member count: rebind the existing item views instead of rebuilding them
            if (oldSize == newSize) {
                // Only the count is compared, so a countEachRow change with an unchanged count
                // keeps the old row split.
                refresh();
                return;
            }
            removeAllViews();
            // Only the last row gets this 25dp bottom padding.
            int bottomPadding = UiUtil.dpToPx(25.0f);
            for (int i = 0; i < rows; i++) {
                LinearLayout row = new LinearLayout(getContext());
                if (i == rows - 1) {
                    row.setPadding(0, 0, 0, bottomPadding);
                } else {
                    row.setPadding(0, 0, 0, 0);
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row spans the full width and
                // wraps its height.
                addView(row, new LayoutParams(-1, -2));
                int start = this.countEachRow * i;
                // Bounds are inclusive: with 12 items and 5 per row, row 2 covers indices 10..11,
                // and the earlier rows cover five indices each.
                int end = i == rows - 1 ? newSize - 1 : (start + this.countEachRow) - 1;
                row.removeAllViews();
                row.setOrientation(HORIZONTAL);
                // Cells split DeviceUtil.screenWidth rather than this layout's own width, for
                // example 1080 / 5 = 216 px, and integer division drops any remainder.
                int width = DeviceUtil.screenWidth / this.countEachRow;
                while (start <= end) {
                    LayoutParams param = new LayoutParams(width, -2);
                    View child = items.get(start).createView(row);
                    child.setOnClickListener(this);
                    row.addView(child, param);
                    start++;
                }
            }
        } else if (this.members.size() != 0) {
            this.members.clear();
            removeAllViews();
        }
    }

    private void refresh() {
        // The member index is the number of cells in earlier rows plus the column, so with rows of
        // 5, 5 and 2, the third row binds members 10 and 11.
        int offset = 0;
        int countRow = getChildCount();
        for (int i = 0; i < countRow; i++) {
            ViewGroup row = (ViewGroup) getChildAt(i);
            int lastIndex = (offset + row.getChildCount()) - 1;
            for (int j = 0; j < row.getChildCount(); j++) {
                this.members.get(offset + j).bindView(row.getChildAt(j));
            }
            offset = lastIndex + 1;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GridItem entryViewCallback);
    }
}
