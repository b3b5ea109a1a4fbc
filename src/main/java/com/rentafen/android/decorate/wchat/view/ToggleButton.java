/*
 * Draws an on/off switch as a rounded track with a round thumb, driven by a rebound spring whose
 * value runs from 0 (off) to 1 (on). State changes go through applyState, which either lets the
 * spring move toward the target, with each spring update calling setProgress, or jumps there at
 * once. setProgress turns the value into the thumb position, the size of the off-colored strip and
 * a border color blended between the off-border and on colors, then requests a redraw. onLayout
 * derives the geometry used by setProgress and draw, and the spring listener is attached only
 * while the view is in a window.
 */
package com.rentafen.android.decorate.wchat.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rentafen.android.decorate.wchat.R;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ToggleButton extends View {
    /**
     * Animation flag used for taps; programmatic calls choose their own.
     */
    private boolean animate;
    /**
     * In pixels: 2 by default, otherwise read as a dimension from XML.
     */
    private int borderWidth;
    private float centerY;
    private int currentBorderColor;
    private SpringSystem springSystem;

    private boolean defaultOn;
    private float endCenterX;
    private OnToggleListener listener;
    private float maxThumbX;
    private float minThumbX;
    private Paint paint;
    private float radius;
    private RectF rect;
    private boolean checked;
    private int onColor;
    private int offColor;
    private int offBorderColor;
    private int spotColor;
    private Spring spring;
    private float startCenterX;
    /**
     * Size of the off-colored strip behind the thumb; 0 hides it.
     */
    private float stretch;
    /**
     * Diameter of the spot: view height minus four border widths.
     */
    private int spotSize;
    private float thumbX;

    SimpleSpringListener springListener;

    public interface OnToggleListener {
        void onToggle(boolean checked);
    }

    private ToggleButton(Context context) {
        super(context);
        this.onColor = Color.parseColor("#4ebb7f");
        this.offBorderColor = Color.parseColor("#D1D3D1");
        this.offColor = Color.parseColor("#D1D3D1");
        this.spotColor = Color.parseColor("#ffffff");
        this.currentBorderColor = this.offBorderColor;
        this.checked = false;
        this.borderWidth = 2;
        this.rect = new RectF();
        this.animate = true;
        this.defaultOn = false;
        this.springListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                ToggleButton.this.setProgress(spring.getCurrentValue());
            }
        };
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onColor = Color.parseColor("#4ebb7f");
        this.offBorderColor = Color.parseColor("#D1D3D1");
        this.offColor = Color.parseColor("#D1D3D1");
        this.spotColor = Color.parseColor("#ffffff");
        this.currentBorderColor = this.offBorderColor;
        this.checked = false;
        this.borderWidth = 2;
        this.rect = new RectF();
        this.animate = true;
        this.defaultOn = false;
        this.springListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                ToggleButton.this.setProgress(spring.getCurrentValue());
            }
        };
        // The defaults above serve as fallbacks for the attributes read in setup, so they must be
        // assigned first.
        setup(attrs);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.onColor = Color.parseColor("#4ebb7f");
        this.offBorderColor = Color.parseColor("#D1D3D1");
        this.offColor = Color.parseColor("#D1D3D1");
        this.spotColor = Color.parseColor("#ffffff");
        this.currentBorderColor = this.offBorderColor;
        this.checked = false;
        this.borderWidth = 2;
        this.rect = new RectF();
        this.animate = true;
        this.defaultOn = false;
        this.springListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                ToggleButton.this.setProgress(spring.getCurrentValue());
            }
        };
        setup(attrs);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with onAttachedToWindow, so the spring stops driving this view once it leaves the
        // window.
        this.spring.removeListener(this.springListener);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.spring.addListener(this.springListener);
    }


    public void setup(AttributeSet attrs) {
        // Flag 1 is ANTI_ALIAS_FLAG, which keeps the rounded edges smooth.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Each button creates its own spring system and spring.
        this.springSystem = SpringSystem.create();
        this.spring = this.springSystem.createSpring();
        this.spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50.0d, 7.0d));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Passes the animate field, so the XML animate attribute or setAnimate decides
                // whether a tap slides or jumps.
                ToggleButton.this.setChecked(animate);
            }
        });

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        this.offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, this.offBorderColor);
        this.onColor = a.getColor(R.styleable.ToggleButton_onColor, this.onColor);
        this.spotColor = a.getColor(R.styleable.ToggleButton_spotColor, this.spotColor);
        this.offColor = a.getColor(R.styleable.ToggleButton_offColor, this.offColor);
        this.borderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth, this.borderWidth);
        this.animate = a.getBoolean(R.styleable.ToggleButton_animate, this.animate);
        this.defaultOn = a.getBoolean(R.styleable.ToggleButton_isDefaultOn, this.defaultOn);
        a.recycle();
        // Set again after reading the attributes, so the starting border uses the configured
        // off-border color.
        this.currentBorderColor = this.offBorderColor;
        if (this.defaultOn) {
            // No toggle listener can be set during construction, so this switches on without
            // notifying anyone.
            setOn();
        }
    }

    public void toggle() {
        // Always an animated flip of the current state.
        setChecked(true);
    }

    // Flips the checked state and notifies the listener
    public void setChecked(boolean animate) {
        // The parameter only chooses animation; the new state is always the opposite of the old
        // one.
        this.checked = !this.checked;
        applyState(animate);
        if (this.listener != null) {
            this.listener.onToggle(this.checked);
        }
    }

    public void setOn() {
        // Always animated, and the listener is notified even when the switch was already on.
        turnOn();
        if (this.listener != null) {
            this.listener.onToggle(this.checked);
        }
    }

    public void setOff() {
        turnOff();
        if (this.listener != null) {
            this.listener.onToggle(this.checked);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * The turnOn and turnOff methods set the state without notifying the listener and return the
     * new state.
     */
    public boolean turnOn() {
        return turnOn(true);
    }

    public boolean turnOn(boolean animate) {
        this.checked = true;
        applyState(animate);
        return this.checked;
    }

    public boolean turnOff() {
        return turnOff(true);
    }

    public boolean turnOff(boolean animate) {
        this.checked = false;
        applyState(animate);
        return this.checked;
    }

    private void applyState(boolean animate) {
        // d starts at the on value 1 and d2 at the off value 0; each is swapped when the state is
        // off.
        double d = 1.0d;
        double d2 = 0.0d;
        if (animate) {
            // Animated case: only the target moves, and the spring listener then calls setProgress
            // on every step.
            Spring spring = this.spring;
            if (!this.checked) {
                d = 0.0d;
            }
            spring.setEndValue(d);
            return;
        }
        // Immediate case: setting both the end and the current value to the target leaves the
        // spring at rest, so setProgress is called directly to redraw at once.
        Spring spring2 = this.spring;
        double d3 = this.checked ? 1.0d : 0.0d;
        spring2.setEndValue(d3);
        spring2 = this.spring;
        if (!this.checked) {
            d = 0.0d;
        }
        spring2.setCurrentValue(d);
        if (this.checked) {
            d2 = 1.0d;
        }
        setProgress(d2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int pHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int pWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int pHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        Resources r = Resources.getSystem();
        // Unit 1 is COMPLEX_UNIT_DIP, converted with the system display metrics, so at density 3
        // the default size is 150 x 90 px.
        int widthSize = (int) TypedValue.applyDimension(1, 50.0f, r.getDisplayMetrics());
        int heightSize = (int) TypedValue.applyDimension(1, 30.0f, r.getDisplayMetrics());
        // Mode 0 is UNSPECIFIED and Integer.MIN_VALUE is AT_MOST; both become an exact 50 x 30 dp,
        // and only EXACTLY specs from the parent pass through unchanged.
        widthSize = (pWidthMode == 0 || pWidthMode == Integer.MIN_VALUE) ? MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY) : widthMeasureSpec;
        heightSize = (pHeightMode == 0 || pHeightMode == Integer.MIN_VALUE) ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // With a 150 x 90 px view and border 2: radius 45, track ends centered at x 45 and 105,
        // thumb range 47 to 103, spot 90 - 8 = 82.
        this.radius = ((float) Math.min(w, h)) * 0.5f;
        this.centerY = this.radius;
        this.startCenterX = this.radius;
        this.endCenterX = ((float) w) - this.radius;
        this.minThumbX = this.startCenterX + ((float) this.borderWidth);
        this.maxThumbX = this.endCenterX - ((float) this.borderWidth);
        this.spotSize = h - (this.borderWidth * 4);
        // Snaps the thumb to the current state; any later spring update moves it again.
        this.thumbX = this.checked ? this.maxThumbX : this.minThumbX;
        this.stretch = 0.0f;
    }

    private int clamp(int val, int min, int max) {
        return Math.min(Math.max(val, min), max);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Layer 1: the whole track in the blended border color.
        this.rect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        this.paint.setColor(this.currentBorderColor);
        canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
        // Layer 2: a strip in offColor from the thumb to the right end, as tall as stretch, so it
        // is largest when off and shrinks as the switch turns on.
        if (this.stretch > 0.0f) {
            float rectHeight = this.stretch * 0.5f;
            this.rect.set(this.thumbX - rectHeight, this.centerY - rectHeight, this.endCenterX + rectHeight, this.centerY + rectHeight);
            this.paint.setColor(this.offColor);
            canvas.drawRoundRect(this.rect, rectHeight, rectHeight, this.paint);
        }
        // Layer 3: a border-colored disc around the thumb, 1 px wider on the left and 1.1 px on
        // the right, covering the strip's rounded end.
        this.rect.set(((this.thumbX - 1.0f) - this.radius), this.centerY - this.radius, ((this.thumbX + 1.1f) + this.radius), (this.centerY + this.radius));
        this.paint.setColor(this.currentBorderColor);
        canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
        float spotRadius = ((float) this.spotSize) * 0.5f;
        // Layer 4: the spot itself, spotSize across, centered on thumbX.
        this.rect.set(this.thumbX - spotRadius, this.centerY - spotRadius, this.thumbX + spotRadius, this.centerY + spotRadius);
        this.paint.setColor(this.spotColor);
        canvas.drawRoundRect(this.rect, spotRadius, spotRadius, this.paint);
    }

    private void setProgress(double value) {
        // Linear map of the spring value: with the 47..103 range above, 0.5 puts the thumb at 75.
        this.thumbX = (float) SpringUtil.mapValueFromRangeToRange(value, 0.0d, 1.0d, (double) this.minThumbX, (double) this.maxThumbX);
        double stretchCurrentValue = 1.0d - value;
        // Runs opposite to progress: value 0 gives the full spotSize and value 1 gives 10 px, so
        // with spotSize 82, a value of 0.5 gives 46.
        this.stretch = (float) SpringUtil.mapValueFromRangeToRange(stretchCurrentValue, 0.0d, 1.0d, 10.0d, (double) this.spotSize);
        int onBlue = Color.blue(this.onColor);
        int onRed = Color.red(this.onColor);
        int onGreen = Color.green(this.onColor);
        int offBlue = Color.blue(this.offBorderColor);
        int offRed = Color.red(this.offBorderColor);
        int offGreen = Color.green(this.offBorderColor);
        // Each channel blends from onColor at value 1 to offBorderColor at value 0.
        int blue = (int) SpringUtil.mapValueFromRangeToRange(stretchCurrentValue, 0.0d, 1.0d, (double) onBlue, (double) offBlue);
        int red = (int) SpringUtil.mapValueFromRangeToRange(stretchCurrentValue, 0.0d, 1.0d, (double) onRed, (double) offRed);
        int green = (int) SpringUtil.mapValueFromRangeToRange(stretchCurrentValue, 0.0d, 1.0d, (double) onGreen, (double) offGreen);
        int max = 255;
        // Spring values beyond 0..1 would map outside 0..255, so every channel is clamped before
        // the color is built.
        blue = clamp(blue, 0, max);
        this.currentBorderColor = Color.rgb(clamp(red, 0, max), clamp(green, 0, max), blue);
        // postInvalidate queues the redraw and can be called from any thread.
        postInvalidate();
    }

    public void setOnToggleChanged(OnToggleListener listener) {
        this.listener = listener;
    }

    public boolean isAnimate() {
        return this.animate;
    }

    /**
     * Affects taps only; setOn and setOff, and turnOn and turnOff without an argument, always
     * animate.
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }
}
