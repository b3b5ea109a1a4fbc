/*
 * Builds a horizontal form row. A header inflated from a layout (title text, optional icon,
 * required star) is child 0, and the row's own content follows it, above a bottom divider line.
 * The constructor reads the XML attributes first, because initView and the paint setup depend on
 * the flags set there: customAble, required, lineHide and inputItemErrorAble. When
 * inputItemErrorAble is set, addView stacks each later child above a hidden error TextView, which
 * the setError methods show or hide. Subclasses find the header already in place when their own
 * constructor body runs.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortefen.wmda.autobury.WmdaAgent;

import util.DensityUtil;

public class InputItem extends LinearLayout {
    /**
     * This is read before initView runs, so it decides whether children added after the header are
     * wrapped. errorTv exists only once such a wrapped child has been added.
     */
    public boolean inputItemErrorAble;

    public TextView titleTv;
    public ImageView titleIcon;
    public View starView;
    public TextView errorTv;
    
    /**
     * The XML default is true, but when no attributes are given this stays false and the star is
     * hidden.
     */
    public boolean required;     // 必填项目
    public boolean forbidAble;
    public boolean lineHide;
    public boolean customAble;

    /**
     * When no attributes are given this stays 0, which is a fully transparent color.
     */
    public int backGroundColor;  // 默认为白底
    public float leftLayoutWidth; //指定左边头部框的宽度
    public float areaWidth;      // 指定 headerLayout 的 textView 的宽度
    /**
     * Zero means the title's maximum width falls back to areaWidth.
     */
    public float maxAreaWidth;
    /**
     * Holds 16dp in pixels by default. It is the row's right padding, the inset at both ends of
     * the divider, and the right padding of the error text in setErrorTvMsg.
     */
    public float paddingRight;
    public int lineColor;
    public Paint paint;

    /**
     * Holds 6dp in pixels: the gap above the error text in each wrapper.
     */
    public float errorMarginTop;
    /**
     * Holds 16dp in pixels: how far the icon's touch area is stretched above and below.
     */
    public int touchSlop;

    public Drawable titleIconDrawable;
    public String titleName;
    public boolean customPadding;

    public InputItem(Context context) {
        this(context, null);
    }

    public InputItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run first, because initView and the paint setup read the flags and sizes
        // filled in here.
        readAttributes(context, attrs);
        initView(context);
        // The paint exists only when a divider will be drawn. setLineHide(false) creates it later
        // if needed.
        if (lineHide != true) {
            initPaint();
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // The argument is ignored, so whatever orientation is asked for, the row stays horizontal.
        super.setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // With error support on, every child goes through addWrappedView, which lets index 0 pass
        // unwrapped.
        if (inputItemErrorAble) {
            addWrappedView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * Index 0 is reserved for the header added by initView, so it goes in unwrapped. Any other
     * index, including the -1 used to append, puts the child in a full-size vertical LinearLayout
     * with a gone error TextView below it. That wrapper takes the child's place and params. Each
     * wrapped child replaces errorTv, so the error methods act on the most recent one.
     */
    public final void addWrappedView(View child, int index, ViewGroup.LayoutParams params) {
        if (index == 0) {
            super.addView(child, index, params);
        } else {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(VERTICAL);

            linearLayout.addView(child);

            errorTv = new TextView(getContext());
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.topMargin = (int) errorMarginTop;
            errorTv.setLayoutParams(layoutParams);
            errorTv.setTextSize(14);
            errorTv.setTextColor(getResources().getColor(R.color.brokerErrorColor));
            // The error text stays hidden until setErrorTvMsg or setRightErrorTvMsg gets non-empty
            // text.
            errorTv.setVisibility(GONE);
            linearLayout.addView(errorTv);
            super.addView(linearLayout, index, params);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The header counts as one child, so more than two means more than one content child was
        // declared. This only logs and keeps all of them.
        if (inputItemErrorAble && getChildCount() > 2) {
            Log.e("InputItem", "inputItemErrorAble only use one child");
        }
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes, every field read here keeps its Java default (0, false or null). So
        // required is false and the background color is 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);
            areaWidth = typedArray.getDimension(R.styleable.InputItemStyleable_areaWidth, 0);
            leftLayoutWidth = typedArray.getDimension(R.styleable.InputItemStyleable_leftLayoutWidth, 0);
            maxAreaWidth = typedArray.getDimension(R.styleable.InputItemStyleable_maxAreaWidth, 0);
            backGroundColor = typedArray.getColor(R.styleable.InputItemStyleable_backGroundColor, ContextCompat.getColor(getContext(), R.color.WhiteColor));
            required = typedArray.getBoolean(R.styleable.InputItemStyleable_required, true);
            forbidAble = typedArray.getBoolean(R.styleable.InputItemStyleable_forbidAble, false);
            lineHide = typedArray.getBoolean(R.styleable.InputItemStyleable_LineHide, false);
            customAble = typedArray.getBoolean(R.styleable.InputItemStyleable_customAble, false);
            inputItemErrorAble = typedArray.getBoolean(R.styleable.InputItemStyleable_inputItemErrorAble, false);
            lineColor = typedArray.getColor(R.styleable.InputItemStyleable_lineColor, ContextCompat.getColor(getContext(), R.color.brokerLine94Color));
            titleIconDrawable = typedArray.getDrawable(R.styleable.InputItemStyleable_titleIcon);
            titleName = typedArray.getString(R.styleable.InputItemStyleable_titleName);
            customPadding = typedArray.getBoolean(R.styleable.InputItemStyleable_customPadding, false);
            typedArray.recycle();
        }

        // The fixed sizes below are computed whether or not attributes were given.
        paddingRight =  DensityUtil.dpToPx(getContext(), 16);
        errorMarginTop =  DensityUtil.dpToPx(getContext(), 6);
        float paddingTop = DensityUtil.dpToPx(getContext(), 13); // 上下 13
        float paddingBottom = DensityUtil.dpToPx(getContext(), 13);

        touchSlop = (int)DensityUtil.dpToPx(getContext(), 16);

        // With customPadding set, the row keeps the padding it already had, and none of these
        // values is applied.
        if(!customPadding) {
            setPadding(0, (int) paddingTop, (int)paddingRight, (int) paddingBottom);
        }
    }

    public final void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public final void initView(Context context) {
        setBackgroundColor(backGroundColor);
        // customAble swaps in a different header layout. Further down, it also removes the top and
        // bottom padding before the first draw.
        int res = R.layout.broker_widget_input_item_left;
        if (customAble) {
            res = R.layout.broker_widget_input_item_left_for_custom;
        }
        View leftAreaLayout = View.inflate(context, res, null);
        View leftArea = leftAreaLayout.findViewById(R.id.leftArea);
        // A positive leftLayoutWidth fixes the header width in pixels, with wrapped height. A
        // value of 0 leaves the layout's own size.
        if (leftLayoutWidth > 0) {
            leftArea.setLayoutParams(new ViewGroup.LayoutParams((int)leftLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        titleTv = leftAreaLayout.findViewById(R.id.titleTV);
        titleIcon = leftAreaLayout.findViewById(R.id.titleIcon);
        starView = leftAreaLayout.findViewById(R.id.starTv);

        // setWidth fixes both minimum and maximum, then the maximum is set again. Example:
        // areaWidth 80 and maxAreaWidth 0 give exactly 80, while maxAreaWidth 120 gives a minimum
        // of 80 that can grow to 120.
        if(areaWidth > 0) {
            titleTv.setWidth(((int) areaWidth));
            //默认给最大宽度为初始指定宽度
            if (maxAreaWidth == 0) {
                titleTv.setMaxWidth(((int) areaWidth));
            } else {
                titleTv.setMaxWidth(((int) maxAreaWidth));
            }
        }


        if(required){
            starView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the star's space, so titles line up whether a row
            // is required or not.
            starView.setVisibility(View.INVISIBLE);
        }

        if(titleIconDrawable!=null){
            this.titleIcon.setVisibility(VISIBLE); // 如果设置的不是默认icon,就把这个设为visable;
            this.titleIcon.setBackground(titleIconDrawable);
        }else{
            // A hidden icon still holds its space, and its click handler forwards nothing while
            // the drawable is null.
            this.titleIcon.setVisibility(View.INVISIBLE);
        }

        if(forbidAble){
            this.titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.brokerLightGrayColor));
        }
        // Only a non-empty titleName replaces the text the header layout already holds.
        if(!TextUtils.isEmpty(this.titleName)){
            this.titleTv.setText(titleName);
        }

        // This goes through the overridden addView with index 0, so the header is never wrapped,
        // even when error support is on.
        addView(leftAreaLayout, 0);

        if (customAble) {
            // The listener runs once, on the first pre-draw, and then removes itself. Returning
            // true lets that draw go ahead.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    setPadding(0, 0 , (int)paddingRight, 0);
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }


        titleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the analytics agent first, whether or not a listener is
                // set.
                WmdaAgent.onViewClick(v);
                // The listener is read at click time, so it can be set after construction. It
                // fires only while titleIconDrawable is non-null.
                if(titleIconClickListener!=null&& titleIconDrawable!=null)
                    titleIconClickListener.onClick(v);
            }
        });

        expandTouchArea();

    }

    public final void expandTouchArea() {
        // This is posted so the icon has been laid out before its hit rectangle is read. Before
        // layout that rectangle would be empty.
        post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                titleIcon.getHitRect(delegateArea);
                // The area grows 30 px to the left and touchSlop above and below. The right edge
                // stays where it is.
                delegateArea.left -= 30;
                delegateArea.right += 0;
                delegateArea.top -= touchSlop;
                delegateArea.bottom += touchSlop;

                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, titleIcon);
                // This replaces any touch delegate already set on the row.
                InputItem.this.setTouchDelegate(touchDelegate);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a 1-px strip along the bottom edge, inset by paddingRight at both ends. Example:
        // width 1080 and paddingRight 48 give a line from x 48 to x 1032.
        if (lineHide != true){
            canvas.drawRect(paddingRight,getMeasuredHeight()-1,getMeasuredWidth() - paddingRight,getMeasuredHeight(),paint);
        }
    }




    public float getAreaWidth() {
        return areaWidth;
    }

    public float getMaxAreaWidth() {
        return maxAreaWidth;
    }
    public TextView getTitleTv() {
        return titleTv;
    }

    public Boolean getForbidAble() {
        return forbidAble;
    }

    public Boolean getRequired() {
        return required;
    }

    public Boolean getLineHide() {
        return lineHide;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Boolean getCustomAble() {
        return customAble;
    }

    public Drawable getTitleIconDrawable() {
        return titleIconDrawable;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * This only records the value. titleTv keeps the width and max width applied in initView.
     */
    public void setAreaWidth(float areaWidth) {
        this.areaWidth = areaWidth;
    }

    public void setMaxAreaWidth(float maxAreaWidth) {
        this.maxAreaWidth = maxAreaWidth;
    }

    public void setTitleTv(TextView titleTv) {
        this.titleTv = titleTv;
    }

    public void setRequired(Boolean required) {
        // Unlike most setters here, this also updates the star at once, using the same
        // visible/invisible rule as initView.
        this.required = required;
        if(required){
            starView.setVisibility(View.VISIBLE);
        } else {
            starView.setVisibility(View.INVISIBLE);
        }
    }

    public void setForbidAble(Boolean forbidAble) {
        this.forbidAble = forbidAble;
    }

    public void setLineHide(Boolean lineHide) {
        // Creates the paint lazily when the line is turned on after being hidden at construction.
        // Nothing here triggers a redraw.
        this.lineHide = lineHide;
        if (!this.lineHide && paint == null) {
            initPaint();
        }
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public void setLineColor(int lineColor) {
        // The paint takes the color held when it is created. A new color reaches it only if the
        // paint is created afterward through setLineHide(false).
        this.lineColor = lineColor;
    }

    public void setCustomAble(Boolean customAble) {
        this.customAble = customAble;
    }

    public void setTitleIconDrawable(Drawable titleIconDrawable) {
        // The icon's click handler checks this field, so it decides whether clicks reach the
        // listener. The icon's image and visibility stay as set in initView.
        this.titleIconDrawable = titleIconDrawable;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setPaddingRight(float paddingRight) {
        // This affects the next divider draw and the next setErrorTvMsg call, but not the padding
        // already applied to the row.
        this.paddingRight = paddingRight;
    }

    public void setErrorMsgGone() {
        // Does nothing unless error support is on. errorTv is the one under the most recently
        // wrapped child.
        if (inputItemErrorAble) {
            this.errorTv.setVisibility(GONE);
        }
    }

    /**
     * asDp is passed straight to setPadding, which takes pixels. The text is always right-aligned
     * here, and a null or empty message hides it.
     */
    public void setRightErrorTvMsg(String errorMsg, int asDp) {
        if (inputItemErrorAble) {
            if(TextUtils.isEmpty(errorMsg)) {
                this.errorTv.setVisibility(View.GONE);
            } else {
                this.errorTv.setVisibility(VISIBLE);
                this.errorTv.setGravity(Gravity.RIGHT);
                errorTv.setPadding(0, 0, asDp, 0);
                this.errorTv.setText(errorMsg);
            }
        }
    }

    public void setErrorTvMsg(String errorMsg, int gravity) {
        if (inputItemErrorAble) {
            if(TextUtils.isEmpty(errorMsg)) {
                this.errorTv.setVisibility(View.GONE);
            } else {
                this.errorTv.setVisibility(VISIBLE);
                this.errorTv.setGravity(gravity);
                // The right padding here comes from paddingRight rather than from the caller.
                errorTv.setPadding(0, 0, (int) paddingRight, 0);
                this.errorTv.setText(errorMsg);
            }
        }
    }

    /**
     * The icon's click handler reads this at click time. While it is null, clicks are only
     * reported to the analytics agent.
     */
    public View.OnClickListener titleIconClickListener;

    public void setOnTitleIconClickListener(View.OnClickListener clickListener){
            this.titleIconClickListener = clickListener;
    }
}
