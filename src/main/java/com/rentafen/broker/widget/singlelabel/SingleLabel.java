/*
 * Builds a single-choice group of labels: initView inflates a layout holding a LabelLayout, and
 * setDataList turns each EnumBean into a TextView that shows its value and carries the bean as its
 * tag. Tapping a label clears every selection in the LabelLayout, selects the tapped one and
 * reports it to the listener; setSelected(int) does the same from code. textViews and dataList
 * stay in the same order, so one index picks the same item in both.
 */
package com.rentafen.broker.widget.singlelabel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.singlelabel.model.EnumBean;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * 单选的 labelLayout
 */
public class SingleLabel extends LinearLayout {
    public Context context;

    public ArrayList<TextView> textViews = new ArrayList<>();
    public View rootView;
    public LabelLayout labelLayout;
    public int marginX;
    public int marginY;


    public ArrayList<EnumBean> dataList;

    public OnLabelClickListener clickListener;

    public SingleLabel(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * setAttrs must run before initView, because initView copies marginX and marginY into the
     * LabelLayout once; the one-argument constructor leaves both at 0.
     */
    public SingleLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAttrs(attrs);
        initView();
    }

    public SingleLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setAttrs(attrs);
        initView();
    }

    public void clearSelection() {
        labelLayout.clearSelection();
    }

    public final void initView() {
        dataList = new ArrayList<>();
        rootView = LayoutInflater.from(context).inflate(R.layout.singlelabel, null);

        labelLayout = rootView.findViewById(R.id.slay);
        labelLayout.setMarginX(marginX);
        labelLayout.setMarginY(marginY);

        addView(rootView);
    }

    public void setAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout);
        marginX = typedArray.getDimensionPixelOffset(R.styleable.LabelLayout_marginX, 0);
        marginY = typedArray.getDimensionPixelOffset(R.styleable.LabelLayout_marginY, 0);
        typedArray.recycle();
    }

    public void setDataList(ArrayList<EnumBean> dataList) {
        // A null list is ignored and leaves the current labels in place.
        if (null == dataList) {
            return;
        }
        this.dataList = dataList;
        textViews.clear();
        for (int i = 0; i < dataList.size(); i++) {
            EnumBean bean = dataList.get(i);
            // Captured so the listener receives the label's index in dataList.
            final int position = i;
            TextView textView = (TextView) View.inflate(context, R.layout.view_single_label_textview, null);
            textView.setText(bean.getEnumValue());
            textView.setTag(bean);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    // Tapping an already selected label does nothing and the listener is not
                    // called, so a label cannot be deselected by tapping.
                    if (view.isSelected()) {
                        return;
                    }

                    SingleLabel.this.labelLayout.clearSelection();
                    view.setSelected(true);
                    if (null != clickListener) {
                        clickListener.onLabelClick(textView, position);
                    }
                }
            });
            textViews.add(textView);
        }

        this.labelLayout.setTextViews(textViews);
    }


    public void setLabelClickListener(OnLabelClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * When false, taps on labels no longer reach the click handler; selection can still be changed
     * from code.
     */
    public void setSelectable(boolean selectable) {
        if (selectable) {
            labelLayout.setSelectableTrue();
        } else {
            labelLayout.setSelectableFalse();

        }
    }


    public void setSelected(int index) {
        // Loops over dataList's size, which matches textViews after setDataList; an index outside
        // that range deselects every label and calls no listener. Unlike a tap, this notifies the
        // listener even if the label was already selected.
        int childCount = dataList.size();
        for (int i = 0; i < childCount; i++) {
            if (i == index) {
                textViews.get(i).setSelected(true);
                if (null != clickListener) {
                    clickListener.onLabelClick(textViews.get(i), i);
                }
            } else {
                textViews.get(i).setSelected(false);
            }
        }
    }
}
