/*
 * Builds a vertical form row: a header inflated from attributes (title text, optional icon,
 * required star, optional right text) is placed as child 0, and any later children go below it.
 * The constructor reads attributes, builds the header and creates the divider paint, in that
 * order. Before the first draw, a one-shot pre-draw listener gives every non-header child a left
 * margin of horizontalPadding. onDraw paints a 1 px bottom divider inset by that same padding
 * unless lineHide is set.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import util.DensityUtil;

/**
 *
 * 文本区域（有左右标题） ，主要功能
 * 设置标题
 * 设置右侧文本，是否隐藏
 *
 */

public class TextAreaItem extends LinearLayout {

    /**
     * Read with getDimension, so the default of 270 is raw pixels; it stays 0 when no attributes
     * are given.
     */
    public float areaWidth; //title
    public int backgroundColor;
    public Drawable titleIcon; //标题可以为icon，也可以为文字
    public String titleName;
    public String rightText;
    public Boolean required = true; //是否必填
    public Boolean forbidAble = false; // 是否禁止
    public int lineColor;
    public Boolean lineHide = false;

    /**
     * 16 dp in pixels, used as the right padding, the left margin of the children below the header
     * and the divider inset.
     */
    public float horizontalPadding;
    public Paint linePaint;
    public float maxAreaWidth;

    public TextAreaItem(Context context) {
        this(context, null);
    }

    public TextAreaItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAreaItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
        // linePaint exists only if lineHide was false at construction, and onDraw checks the same
        // flag before using it.
        if (!lineHide) {
            initLinePaint();
        }
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes the fields keep their initial values, so required stays true and the
        // colours and widths stay 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);
            areaWidth = a.getDimension(R.styleable.InputItemStyleable_areaWidth, 270);
            maxAreaWidth = a.getDimension(R.styleable.InputItemStyleable_maxAreaWidth, 270);
            backgroundColor = a.getColor(R.styleable.InputItemStyleable_backGroundColor, ContextCompat.getColor(getContext(), R.color.WhiteColor));
            required = a.getBoolean(R.styleable.InputItemStyleable_required, true);
            forbidAble = a.getBoolean(R.styleable.InputItemStyleable_forbidAble, false);
            lineHide = a.getBoolean(R.styleable.InputItemStyleable_LineHide, false);
            lineColor = a.getColor(R.styleable.InputItemStyleable_lineColor, ContextCompat.getColor(getContext(), R.color.brokerLine94Color));
            titleIcon = a.getDrawable(R.styleable.InputItemStyleable_titleIcon);
            titleName = a.getString(R.styleable.InputItemStyleable_titleName);
            rightText = a.getString(R.styleable.InputItemStyleable_rightText);
            a.recycle();
        }

        horizontalPadding = DensityUtil.dpToPx(getContext(),16);
        float verticalPadding = DensityUtil.dpToPx(getContext(),13);
        float topVerticalPadding = DensityUtil.dpToPx(getContext(),13);
        // The left padding is 0 and both vertical paddings are 13 dp.
        setPadding(0,(int)verticalPadding,(int) horizontalPadding,(int) topVerticalPadding);
        setOrientation(VERTICAL);
    }

    public final void initLinePaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
    }

    public final void initView(Context context) {
        setBackgroundColor(backgroundColor);
        View view = View.inflate(context, R.layout.broker_widget_input_item_top, null);
        TextView textView = (TextView) view.findViewById(R.id.titleTV);
        TextView rightTv = view.findViewById(R.id.rightTv);
        ImageView tipIcon = (ImageView) view.findViewById(R.id.titleIcon);
        View star = view.findViewById(R.id.starTv);
        //设置标题宽度
        textView.setWidth((int) areaWidth);
        textView.setMaxWidth((int) maxAreaWidth);
        //设置是否必填
        if (required) {
            star.setVisibility(VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the star's space in the header layout.
            star.setVisibility(INVISIBLE);
        }
        //标题图标
        if (titleIcon != null) {
            tipIcon.setVisibility(VISIBLE);
            tipIcon.setBackground(titleIcon);
        } else {
            tipIcon.setVisibility(INVISIBLE);
        }
        //标题是否置灰
        if (forbidAble) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.brokerLightGrayColor));
        }
        //设置标题文字
        if (!TextUtils.isEmpty(titleName)) {
            textView.setText(titleName);
        }
        if (!TextUtils.isEmpty(rightText)){
            rightTv.setVisibility(VISIBLE);
            rightTv.setText(rightText);
        }else {
            rightTv.setVisibility(GONE);
        }
        // Inserted at index 0 so the header stays first; the pre-draw loop therefore starts at
        // index 1.
        addView(view, 0);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //给其他非top的view的marginLeft赋值
                int childCount = getChildCount();
                for (int i= 1 ; i< childCount; i++){
                    View view = getChildAt(i);
                    // The cast works because LinearLayout children carry margin-capable layout
                    // params.
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
                    marginLayoutParams.leftMargin = (int) horizontalPadding;
                    view.setLayoutParams(marginLayoutParams);
                }
                // The listener removes itself, so children added after the first draw get no
                // margin.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!lineHide) {
            // The rectangle spans from height − 1 to height, giving a 1 px line.
            canvas.drawRect(horizontalPadding, getMeasuredHeight() - 1, getMeasuredWidth() - horizontalPadding, getMeasuredHeight(), linePaint);
        }
    }
}
