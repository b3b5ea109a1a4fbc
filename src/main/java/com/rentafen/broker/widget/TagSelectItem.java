/*
 * Lays out String or TagItem entries as clickable text chips that run left to right and wrap onto
 * a new row whenever the next chip would pass the measured width. setTags builds one TextView per
 * entry and gives it the selected or unselected colour and background. For TagItem chips, the
 * click handler updates the item's selected flag and selectedPosition, using single or multi mode,
 * and then notifies the listener. onMeasure and onLayout walk the children with the same wrapping
 * rule, so the computed height matches the rows that are placed. The constructor reads attributes
 * and then converts the dp fields, so spacing and padding are pixels from then on.
 */
package com.rentafen.broker.widget;

import util.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

import tag.TagItem;

/**
 * 水平标签点击View
 */
public class TagSelectItem extends ViewGroup {

    /**
     * 单选
     */
    public static final int MODE_SINGLE = 0;

    /**
     * 多选
     */
    public static final int MODE_MULTI = 1;

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        /**
         * position is the index of the entry in tags; item is the String itself or the TagItem,
         * with its flag already updated.
         */
        void onItemClick(int position, Object item);
    }

    public int selectMode = MODE_SINGLE;
    /**
     * -1 means nothing is selected; only TagItem chips in single mode ever set it.
     */
    public int selectedPosition = -1;

    public int selectedTextColor;
    public int unselectedTextColor;
    public float textSize;
    public float textPaddingRight;
    /**
     * These start as dp values and hold pixels after convertDimensions; at density 2, for example,
     * 8 becomes 16.
     */
    public int verticalSpacing = 8;    //每行间距
    public int horizontalSpacing = 8;  //每列间距

    public float horizontalPadding = 16; //水平内间距，用于设置文字和选择框之间的距离
    public float verticalPadding = 6;   //垂直内间距
    public int disabledTextColor;

    @DrawableRes
    public int selectedBackground = R.drawable.broker_button_primary_linear_large;  //选中状态下的背景色
    @DrawableRes
    public int unselectedBackground = R.drawable.horizontal_tag_select_view_primary_disabled; //正常状态背景色
    @DrawableRes
    public int disabledBackground = R.drawable.horizontal_tag_select_view_disabled_real;       //不可点状态下背景色

    public OnItemClickListener onItemClickListener;
    public List<? extends Object> tags;

    public TagSelectItem(Context context) {
        this(context, null);
    }

    public TagSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before the views are built; convertDimensions scales the fields in
     * place, so a second call would scale pixel values again.
     */
    public TagSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        convertDimensions();
    }

    public void setTags(List<? extends Object> tags) {
        // A null or empty list returns early and leaves the current children, tags and selection
        // untouched.
        if (tags == null || tags.isEmpty()) return;

        // The selection is cleared first so that createTagItemView can record the first
        // pre-selected TagItem.
        removeAllViews();
        selectedPosition = -1;
        this.tags = tags;
        TextView itemView = null;
        for (int i = 0; i < tags.size(); i++) {
            Object item = tags.get(i);
            itemView = null;
            // Entries that are neither a String nor a TagItem get no view.
            if (item instanceof String) {
                itemView = createStringItemView(item.toString(), i);
            }
            if (item instanceof TagItem) {
                itemView = createTagItemView((TagItem) item, i);
            }
            if (itemView != null) {
                addView(itemView);
            }
        }
    }

    /**
     * Like the one-argument overload, existing children are removed before the new views are
     * added.
     */
    public void setTags(List<? extends Object> tags, int selectMode) {
        if (tags == null || tags.isEmpty()) return;

        removeAllViews();
        selectedPosition = -1;
        this.tags = tags;
        // The mode is stored before the loop because createTagItemView reads it to choose the
        // initial styling.
        this.selectMode = selectMode;
        TextView itemView = null;
        for (int i = 0; i < tags.size(); i++) {
            Object item = tags.get(i);
            itemView = null;
            if (item instanceof String) {
                itemView = createStringItemView(item.toString(), i);
            }
            if (item instanceof TagItem) {
                itemView = createTagItemView((TagItem) item, i);
            }
            if (itemView != null) {
                addView(itemView);
            }
        }
    }

    /**
     * String chips carry no selection state: a click only reports the position and the text, and
     * the style never changes.
     */
    public final TextView createStringItemView(String tag, int position) {
        TextView textView = new TextView(getContext());
        textView.setPadding((int) horizontalPadding, (int) verticalPadding, (int) horizontalPadding, (int) verticalPadding);
        textView.setClickable(true);
        textView.setText(tag);
        textView.setGravity(Gravity.CENTER);
        // textSize is already in pixels, from getDimension or spToPx, so it is applied as PX to
        // avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        applyStyle(textView, false);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, tag);
                }
            }
        });
        return textView;
    }

    public final TextView createTagItemView(TagItem tag, final int position) {
        TextView textView = new TextView(getContext());
        textView.setPadding((int) horizontalPadding, (int) verticalPadding, (int) horizontalPadding, (int) verticalPadding);
        textView.setClickable(true);
        textView.setText(tag.text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // In single mode only the first TagItem flagged selected is highlighted and recorded; if
        // items 1 and 3 are both flagged, selectedPosition becomes 1 and item 3 is drawn
        // unselected while its flag stays true.
        if (selectMode == MODE_SINGLE) {
            if (selectedPosition < 0 && tag.selected) {
                selectedPosition = position;
                applyStyle(textView, true);
            } else {
                applyStyle(textView, false);
            }
        } else {
            applyStyle(textView, tag.selected);
        }
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (selectMode == MODE_SINGLE) {
                    // Clicking a different chip first unstyles and unflags the previous one, then
                    // selects this one.
                    if (selectedPosition != position) {
                        // 没有已选中项时无需取消选中
                        if (selectedPosition >= 0) {
                            // The same index is used for tags and for the children, so this relies
                            // on each list entry having produced a child at that index.
                            TagItem selectedItem = (TagItem) tags.get(selectedPosition);
                            TextView selectedView = (TextView) getChildAt(selectedPosition);
                            applyStyle(selectedView, false);
                            selectedItem.selected = false;
                        }

                        tag.selected = true;
                        applyStyle((TextView) v, true);
                        selectedPosition = position;
                    } else {
                        // Clicking the current chip toggles it; selectedPosition keeps its value,
                        // so a later click elsewhere still clears this chip.
                        applyStyle((TextView) v, !tag.selected);
                        tag.selected = !tag.selected;
                    }
                }

                // In multi mode each click flips only this chip, with no effect on the others.
                if (selectMode == MODE_MULTI) {
                    applyStyle((TextView) v, !tag.selected);
                    tag.selected = !tag.selected;
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, tag);
                }
            }
        });
        return textView;
    }

    public final void convertDimensions() {
        verticalSpacing = DensityUtil.dpToPx(getContext(), verticalSpacing);
        horizontalSpacing = DensityUtil.dpToPx(getContext(), horizontalSpacing);
        horizontalPadding = DensityUtil.dpToPx(getContext(), horizontalPadding);
        verticalPadding = DensityUtil.dpToPx(getContext(), verticalPadding);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTagSelectView);
        selectedTextColor = a.getColor(R.styleable.HorizontalTagSelectView_tag_select_textColor, Color.parseColor("#ff4d13"));
        unselectedTextColor = a.getColor(R.styleable.HorizontalTagSelectView_tag_select_textColor_un, Color.parseColor("#333333"));
        disabledTextColor = a.getColor(R.styleable.HorizontalTagSelectView_tag_disabled_textColor, getResources().getColor(R.color.tagSelectItemDisabledTitleColor));
        textSize = a.getDimension(R.styleable.HorizontalTagSelectView_tag_select_textSize, DensityUtil.spToPx(context, 14.0F));
        textPaddingRight = a.getDimension(R.styleable.HorizontalTagSelectView_tag_select_textPaddingRight, 8);
        a.recycle();
    }

    /**
     * A drawable is fetched from resources on each call, so every chip gets its own background
     * instance.
     */
    public final void applyStyle(TextView textView, boolean selected) {
        textView.setTextColor(selected ? selectedTextColor : unselectedTextColor);
        textView.setBackground(selected ? getResources().getDrawable(selectedBackground) : getResources().getDrawable(unselectedBackground));

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //内边距
        final int PADDING_LEFT = getPaddingLeft();
        //内边距
        final int PADDING_TOP = getPaddingTop();
        // Example: width 300, three chips 120 px wide, spacing 16. Chips are placed at left 0 and
        // 136; the third would end at 392 > 300, so it wraps to a new row.
        int childLeft = PADDING_LEFT;
        int childTop = PADDING_TOP;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            //换行
            if (child.getMeasuredWidth() + childLeft > getMeasuredWidth()) {
                childLeft = PADDING_LEFT;
                // The row advance uses the wrapping chip's height, not the tallest chip in the
                // row, so rows line up only if the chips share a height.
                childTop += child.getMeasuredHeight() + verticalSpacing;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                childLeft += child.getMeasuredWidth() + horizontalSpacing;
            } else {
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                childLeft += child.getMeasuredWidth() + horizontalSpacing;
            }
        }
    }

    /**
     * Width is always the spec size; height is the spec size under EXACTLY, otherwise the sum of
     * the row heights.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        int layoutHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Any padding throws, because onMeasure ignores padding when summing rows.
        if (getPaddingLeft() > 0 || getPaddingRight() > 0 || getPaddingTop() > 0 || getPaddingBottom() > 0) {
            throw new IllegalArgumentException("设置padding没有意义");
        }

        int childCount = getChildCount();

        int totalHeight = 0;
        int lineWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured before the GONE check, so hidden chips are measured too but
            // skipped in the sums.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child.getVisibility() == GONE) continue;
            // The first row's height is added when i is 0; each wrap then adds a further row
            // height plus verticalSpacing.
            if (i == 0) totalHeight += child.getMeasuredHeight();
            // lineWidth includes trailing spacing, the same as childLeft in onLayout, so both wrap
            // at the same chip.
            if (child.getMeasuredWidth() + lineWidth > layoutWidth) {
                totalHeight += child.getMeasuredHeight() + verticalSpacing;
                lineWidth = child.getMeasuredWidth() + horizontalSpacing;
            } else {
                //计算当前行走过的
                lineWidth += child.getMeasuredWidth() + horizontalSpacing;
            }
        }
        int tempHeight = layoutHeightMode == MeasureSpec.EXACTLY ? layoutHeight : totalHeight;
        setMeasuredDimension(layoutWidth, tempHeight);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
