package com.rentafen.broker.widget.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;

/**
 * A frame that draws a rounded card with a soft shadow behind its children. The shadow takes
 * shadowRadius of room on each side, which is added to the padding.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float shadowRadius;
    private float cornerRadius;
    private int shadowColor;
    private int cardColor;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        shadowRadius = a.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, 6 * density);
        cornerRadius = a.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, 8 * density);
        shadowColor = a.getColor(R.styleable.ShadowLayout_sl_shadowColor, ContextCompat.getColor(context, R.color.brokerShadowColor));
        cardColor = a.getColor(R.styleable.ShadowLayout_sl_cardColor, ContextCompat.getColor(context, R.color.brokerWhiteColor));
        a.recycle();
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int pad = (int) shadowRadius;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        paint.setColor(cardColor);
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, shadowColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }
}
