/*
 * Builds a clickable table row. The constructor inflates table_layout into this FrameLayout, fills
 * its icon, title and summary views from XML attributes, and puts one click listener on the whole
 * row. That listener passes each click to WmdaAgent.onViewClick, then to the
 * OnTableCellClickListener set later, if any, so the callback can be attached or swapped after
 * inflation. setTitle and setSummary overwrite the attribute text afterwards.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.wmda.autobury.WmdaAgent;

public class BrokerTableLayout extends FrameLayout {

    /**
     * The callback receives the row itself, so one listener can serve several rows and tell them
     * apart by instance.
     */
    public interface OnTableCellClickListener{
        void onTableCellClick(BrokerTableLayout view);
    }


    public ImageView iconView;
    public TextView titleView;
    public TextView summaryView;


    public OnTableCellClickListener onTableCellClickListener;

    public BrokerTableLayout(@NonNull Context context) {
        this(context, null);
    }

    public BrokerTableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerTableLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If iconRes, title or summary is left out of the XML, it comes back as null, which leaves
        // that view with no image or with empty text.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
            R.styleable.BrokerTableLayout, defStyleAttr, 0);

        Drawable iconDrawable = attributes.getDrawable(R.styleable.BrokerTableLayout_iconRes);
        String title = attributes.getString(R.styleable.BrokerTableLayout_title);
        String summary = attributes.getString(R.styleable.BrokerTableLayout_summary);

        LayoutInflater layoutInflater
            = (LayoutInflater)getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);

        // Passing true attaches the inflated children to this layout, which is why the
        // findViewById calls on this view that follow can find them.
        layoutInflater.inflate(R.layout.table_layout, this, true);

        iconView = findViewById(R.id.table_layout_icon);
        titleView = findViewById(R.id.table_layout_title);
        summaryView = findViewById(R.id.table_layout_summary);

        iconView.setImageDrawable(iconDrawable);
        titleView.setText(title);
        summaryView.setText(summary);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (onTableCellClickListener != null){
                    onTableCellClickListener.onTableCellClick(BrokerTableLayout.this);
                }

            }
        });

        // Recycled only after all three values have been read; the drawable and strings already
        // taken out remain usable.
        attributes.recycle();
    }


    public void setOnTableCellClickListener(OnTableCellClickListener onTableCellClickListener) {
        this.onTableCellClickListener = onTableCellClickListener;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setSummary(String summary){
        summaryView.setText(summary);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
