package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

/**
 * On/off switch: a rounded track with a round thumb. A click flips it; each change of the checked
 * state, by click or by setChecked, is told to the OnCheckedChangeListener.
 */
public class BrokerToggleButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(BrokerToggleButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BrokerToggleButton(Context context) {
        this(context, null);
    }

    public BrokerToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BrokerToggleButton);
        checked = a.getBoolean(R.styleable.BrokerToggleButton_sb_checked, false);
        a.recycle();
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(ContextCompat.getColor(getContext(),
                !isEnabled() ? R.color.brokerLine94Color : checked ? R.color.brokerPrimaryColor : R.color.brokerLightGrayColor));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.brokerWhiteColor));
        float inset = h * 0.08f;
        canvas.drawCircle(checked ? w - r : r, r, r - inset, paint);
    }
}
