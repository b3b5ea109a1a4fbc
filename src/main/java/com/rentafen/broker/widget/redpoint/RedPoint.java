/*
 * Draws a round badge behind single-line, centred white text. A corner radius and a color resource
 * id come from XML attributes or the setters. A pre-draw listener, registered while the view is
 * attached, squares the view to its measured height and applies both values to one shared
 * GradientDrawable just before each draw. A radius of 0 means derive it from the height, and a
 * color id of 0 leaves the drawable's color unset.
 */
package com.rentafen.broker.widget.redpoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.rentafen.broker.widget.R;
import com.dortefen.house.unify.utils.UIUtils;

/**
 * 红点标签
 */
public class RedPoint extends AppCompatTextView{

    /**
     * Shared background. The setters change it directly, and the pre-draw listener reapplies the
     * radius and color to it on every frame.
     */
    public GradientDrawable backgroundDrawable;
    public int height;
    /**
     * Corner radius in pixels. A value of 0 asks the pre-draw listener to derive one from the
     * height; once the derived value is non-zero it is kept, so later height changes do not alter
     * it.
     */
    public int redRadius = 0;
    public Context context;
    /**
     * This holds a color resource id, not a color value; 0 means no color has been chosen.
     */
    public int pointColor = 0;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public RedPoint(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RedPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAttrs( attrs );
        initView();
    }

    public RedPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setAttrs( attrs );
        initView();
    }

    public void initView(){
        backgroundDrawable = new GradientDrawable();
        setGravity( Gravity.CENTER );//文本框居中
        setMaxLines(1);
        setTextColor( getResources().getColor(R.color.WhiteColor) );
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(3,3,3,3);
        // The listener is kept in a field so that attach and detach can remove exactly this
        // instance.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //在onDraw方法被调用之前，能够拿到视图的布局参数，即完全测量布局
                height = getHeight();
                // Forces a square: a view measured 40 px high gets width 40. setWidth requests a
                // new layout, and returning true still lets the current frame draw.
                if( getWidth() != height ){
                    setWidth( height );
                }
                // Example: a height of 41 gives 41/2 = 20 by integer division, and that 20 is
                // passed to UIUtils.dp2px.
                if( redRadius == 0 ){
                    redRadius = UIUtils.dp2px(context,height/2);
                }
                backgroundDrawable.setCornerRadius( redRadius );
                if ( pointColor != 0 ) {
                    backgroundDrawable.setColor( getResources().getColor( pointColor ) );
                }
                setBackground( backgroundDrawable );
                return true;
            }
        });
    }

    public void setAttrs( AttributeSet attrs ) {
        TypedArray a = getContext().obtainStyledAttributes( attrs,R.styleable.RedPointAttr);
        redRadius = a.getDimensionPixelSize(R.styleable.RedPointAttr_red_radius,0);
        pointColor = a.getResourceId( R.styleable.RedPointAttr_point_color,0 );
        a.recycle();
    }

    /**
     * 设置背景颜色
     * @param color 颜色资源 id
     */
    public void setPointColor(int color) {
        this.pointColor = color;
        backgroundDrawable.setColor( getResources().getColor( color ) );
    }

    /**
     * 设置圆角
     */
    public void setRedRadius(int redRadius) {
        this.redRadius = redRadius;
        // Only the parameter is replaced below, so the field stays 0 and the next pre-draw derives
        // the radius again. Before the first pre-draw, height is still 0.
        if( redRadius == 0 ){
            redRadius = UIUtils.dp2px(context,height/2);
        }
        backgroundDrawable.setCornerRadius( redRadius );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener from being registered twice on the same observer when
        // the view is attached again.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }
}
