package com.android.gmacs.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;

/**
 * The screens' title bar: back arrow and a left text (such as "close") on the left, the title
 * (with an optional icon) in the middle, a text or an image action on the right.
 */
public class TitleBar extends RelativeLayout {
    public ImageView backView;
    public TextView leftTextView;
    public LinearLayout titleContainer;
    public TextView titleView;
    public ImageView centerIconView;
    public TextView rightTextView;
    public ImageView rightImageView;
    /** The right side's actions (text and image) as one view. */
    public View actionView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);

        backView = new ImageView(context);
        backView.setId(generateViewId());
        backView.setImageResource(R.drawable.ic_back);
        backView.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(dp(44), dp(44));
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        addView(backView, lp);
        leftTextView = text(context, 15);
        leftTextView.setPadding(pad, 0, pad, 0);
        leftTextView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(END_OF, backView.getId());
        addView(leftTextView, lp);

        titleContainer = new LinearLayout(context);
        titleContainer.setGravity(Gravity.CENTER);
        titleView = text(context, 17);
        titleView.setMaxWidth(dp(220));
        titleView.setSingleLine();
        titleContainer.addView(titleView);
        centerIconView = new ImageView(context);
        centerIconView.setVisibility(GONE);
        titleContainer.addView(centerIconView);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleContainer, lp);

        LinearLayout right = new LinearLayout(context);
        actionView = right;
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = text(context, 15);
        rightTextView.setPadding(pad, 0, pad, 0);
        rightTextView.setVisibility(GONE);
        right.addView(rightTextView);
        rightImageView = new ImageView(context);
        rightImageView.setPadding(pad, pad, pad, pad);
        rightImageView.setVisibility(GONE);
        right.addView(rightImageView, new LinearLayout.LayoutParams(dp(44), dp(44)));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(right, lp);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCenterIcon(int resId) {
        centerIconView.setImageResource(resId);
        centerIconView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setBackViewVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setRightImageView(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void setRightImageViewListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }
}
