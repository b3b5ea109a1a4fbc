/*
 * A LinearLayout that keeps arrow-bubble settings in public fields and applies them as a
 * background only when applyBackground is called. The setters just store values and trigger no
 * redraw. applyBackground then builds a new ArrowBubbleDrawable, copies every stored setting into
 * it and installs it with setBackground. Callers must therefore set all values first and then call
 * applyBackground; any later change needs another call.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import app.widget.ArrowBubbleDrawable;

public class ArrowColorsView extends LinearLayout {

    /**
     * Direction codes are passed unchanged to the drawable's setArrowDirection; arrowDirection
     * starts as DIRECTION_BOTTOM.
     */
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_BOTTOM = 2;

    public static final int DIRECTION_LEFT = 3;

    public static final int DIRECTION_RIGHT = 4;

    /**
     * Initial arrow size of 18, handed to setArrowSize.
     */
    public float sharpSize = 18;

    public boolean gradient = false;

    public int bgColor = Color.RED;

    /**
     * Read only when gradient is true; bgColor is read only when it is false.
     */
    public int[] bgColors;

    public float cornerRadius = 0F;

    /**
     * Initial value 0.5, handed to setArrowPosition.
     */
    public float relativePosition = 0.5F;

    public float shadowDx = 0F;

    public float shadowDy = 0F;

    public float shadowRadius = 0F;

    @ColorInt
    public int shadowColor = 0;

    public int arrowDirection = DIRECTION_BOTTOM;

    /**
     * Holds the most recent drawable; each applyBackground call replaces it.
     */
    public ArrowBubbleDrawable drawable;

    public float getSharpSize() {
        return sharpSize;
    }

    public void setSharpSize(float sharpSize) {
        this.sharpSize = sharpSize;
    }

    public void setShadowLayer(float dx, float dy, float radius, @ColorInt int shadowColor) {
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowRadius = radius;
        this.shadowColor = shadowColor;
    }

    public void setRelativePosition(float relativePosition) {
        this.relativePosition = relativePosition;
    }

    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
    }

    public void setBgColors(int[] bgColors) {
        this.bgColors = bgColors;
    }

    public void applyBackground() {
        drawable = new ArrowBubbleDrawable();
        drawable.setArrowSize(sharpSize);
        drawable.setGradientEnabled(gradient);
        // Exactly one fill source is pushed, so with gradient on, bgColor is ignored, and with it
        // off, bgColors is ignored.
        if (gradient) {
            drawable.setGradientColors(bgColors);
        } else {
            drawable.setSolidColor(bgColor);
        }

        drawable.setShadow(shadowDx, shadowDy, shadowRadius, shadowColor);
        drawable.setArrowDirection(arrowDirection);
        drawable.setCornerRadius(cornerRadius);
        drawable.setArrowPosition(relativePosition);
        setBackground(drawable);
    }

    public ArrowColorsView(Context context) {
        super(context);
    }

    public ArrowColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowColorsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
