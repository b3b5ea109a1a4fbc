/*
 * A vertical container keeps an optional header text view first and an optional footer text view
 * last, whatever order children are added in. setTitle and setDescription create, update or remove
 * these two views, and the addView override sends every insertion through computeInsertIndex so
 * that cells land between them. The orientation is fixed to vertical, and the layout params to
 * full width with wrapped height.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public class BrokerTableCellGroup extends LinearLayout {

    public final String logTag = "BrokerTableCellGroup";

    public CharSequence title;

    public CharSequence description;
    public TextView     headerView;
    public TextView     footerView;

    public BrokerTableCellGroup(Context context) {
        this(context, null);
    }

    public BrokerTableCellGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerTableCellGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.BrokerTableCellGroup, defStyleAttr,
                        0);

        String title = typedArray.getString(R.styleable.BrokerTableCellGroup_title);
        String description =
                typedArray.getString(R.styleable.BrokerTableCellGroup_description);
        typedArray.recycle();

        // A background from XML or a style is kept; only a missing background gets the page
        // colour.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.brokerBgPageColor));
        }

        setOrientation(LinearLayout.VERTICAL);

        // Called after the attributes are read, so a header and footer given in XML exist from the
        // start.
        setTitle(title);
        setDescription(description);
    }

    public View inflate(@LayoutRes int resId) {
        return LayoutInflater.from(getContext()).inflate(resId, this, false);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads lead into this one, so children from XML and cells
        // added in code both get the adjusted index.
        int inputIndex = index;
        index = computeInsertIndex(child, index);
        String message = "要插入的位置：" + inputIndex + " " + "最终插入位置：" + index;
        super.addView(child, index, params);
    }

    /**
     * index is the caller's position among the cells. With a header, one cell and a footer (three
     * children), index 0 becomes 1, index 5 becomes 6 and is clamped to 2, just before the footer,
     * and -1 also gives 2.
     */
    public int computeInsertIndex(View child, int index) {
        if (headerView == child) {
            return 0;
        }

        if (footerView == child) {
            return getChildCount();
        }

        if (index < 0) {
            int count = getChildCount();
            return footerView == null ? count : count - 1;
        }

        if (index == 0) {
            return headerView == null ? index : 1;
        } else if (index > 0) {
            // skip past the header when one is present
            if (headerView != null) {
                index++;
            }
            int max = footerView == null ? getChildCount() : getChildCount() - 1;
            if (index > max) {
                index = max;
            }
        }

        return index;
    }

    public CharSequence getDescription() {
        return description;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void refreshFooter() {
        if (!TextUtils.isEmpty(description)) {
            if (footerView == null) {
                // The index 1 given here has no effect, because computeInsertIndex always places
                // the footer at the end.
                footerView = (TextView) inflate(R.layout.broker_widget_table_cell_group_footer);
                addView(footerView, 1);
            }
            footerView.setText(description);
        } else if (footerView != null) {
            removeView(footerView);
            footerView = null;
        }
    }

    public void refreshHeader() {
        if (!TextUtils.isEmpty(title)) {
            if (headerView == null) {
                headerView = (TextView) inflate(R.layout.broker_widget_table_cell_group_header);
                // computeInsertIndex puts the header at position 0, even though it is appended
                // here.
                addView(headerView);
            }
            headerView.setText(title);
        } else if (headerView != null) {
            removeView(headerView);
            headerView = null;
        }
    }

    public void setDescription(CharSequence description) {
        this.description = description;
        refreshFooter();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Overrides whatever width and height the caller or the XML asked for, by changing the
        // passed params object itself.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
    }

    @Override
    public void setOrientation(int orientation) {
        // Ignores the argument, so the group stays vertical.
        super.setOrientation(VERTICAL);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        refreshHeader();
    }
}
