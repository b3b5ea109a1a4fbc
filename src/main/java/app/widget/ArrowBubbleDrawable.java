/*
 * Paints a speech-bubble shape: a rounded rectangle with a triangular arrow on one edge, filled
 * with either a solid color or a two-color horizontal gradient. The setters only store state; draw
 * rebuilds the geometry from the current bounds on each call, reusing the path, rectangle and
 * points created in initPaints. With arrowSize 0 it falls back to the base GradientDrawable, which
 * is why the color and corner-radius setters also forward to the base class.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

/**
 * 带箭头的气泡
 */
public class ArrowBubbleDrawable extends GradientDrawable {

    /**
     * When true, draw fills with the first two gradientColors; otherwise it fills with solidColor.
     */
    public boolean gradientEnabled;

    public Paint fillPaint;

    /**
     * Fraction from 0 to 1 along the arrow's edge; setArrowPosition clamps it to that range.
     */
    public float arrowPosition;

    public float cornerRadius;

    /**
     * Inset on the three edges without the arrow, leaving room for the shadow set by setShadow.
     */
    public float shadowRadius = 0;

    public float arrowSize;

    public int[] gradientColors;

    /**
     * Read by draw as 1 left, 2 top, 3 right, 4 bottom.
     */
    public int arrowDirection;

    public RectF rect;

    public int solidColor;

    /**
     * Tip at index 0 and the two base corners at 1 and 2, overwritten on each draw.
     */
    public PointF[] arrowPoints;

    public Path path;

    public ArrowBubbleDrawable() {
        super();
        initPaints();
    }

    /**
     * Must run before draw; the constructor calls it, so the reused path, rect and points exist
     * from the start.
     */
    public final void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        rect = new RectF();
        arrowPoints = new PointF[3];
        path = new Path();
        arrowPoints[0] = new PointF();
        arrowPoints[1] = new PointF();
        arrowPoints[2] = new PointF();
    }

    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        // Also set on the base drawable so the no-arrow fallback in draw shows the same color.
        super.setColor(solidColor);
    }

    public void setGradientColors(@ColorInt int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    @Override
    public void draw(Canvas canvas) {
        // With no arrow the base class draws itself, using the color and radius the setters
        // forwarded to it.
        if (arrowSize == 0) {
            super.draw(canvas);
            return;
        }
        final Rect bounds = getBounds();
        final int left = bounds.left;
        final int top = bounds.top;
        final int right = bounds.right;
        final int bottom = bounds.bottom;
        int offset;
        // Lowest allowed arrow center, keeping the arrow base clear of the rounded corner.
        final float minOffset = arrowSize + cornerRadius;
        // Any direction other than 1 to 4 leaves rect and arrowPoints as the previous draw left
        // them.
        switch (arrowDirection) {
            case 1: // left
                // The int cast truncates, so a fractional arrowSize puts the body edge on a whole
                // pixel.
                offset = (int) (left + arrowSize);
                // The center is clamped to [minOffset, height - arrowSize - cornerRadius], upper
                // bound first, so the lower bound wins on a short edge. Example: height 100,
                // arrowSize 10, cornerRadius 8, position 0.95 gives 95, clamped to 82; the tip is
                // at top+82 and the base corners at x left+10, y top+72 and top+92.
                float y = arrowPosition * bounds.height();
                if (y > bounds.height() - arrowSize - cornerRadius) {
                    y = bounds.height() - arrowSize - cornerRadius;
                }
                if (y < minOffset){
                    y = minOffset;
                }
                arrowPoints[0].set(left, top + y);
                arrowPoints[1].set(offset, arrowPoints[0].y - arrowSize);
                arrowPoints[2].set(offset, arrowPoints[0].y + arrowSize);
                // The body begins where the arrow base ends; the arrow edge gets no shadow inset.
                rect.set(offset, top + shadowRadius, right - shadowRadius, bottom - shadowRadius);
                break;
            case 2: // top
                // Same clamping as the left case, measured along the width.
                offset = (int) (top + arrowSize);
                float x = arrowPosition * bounds.width();
                if (x > bounds.width() - arrowSize - cornerRadius) {
                    x = bounds.width() - arrowSize - cornerRadius;
                }
                if (x < minOffset){
                    x = minOffset;
                }
                arrowPoints[0].set(left + x, top);
                arrowPoints[1].set(arrowPoints[0].x - arrowSize, offset);
                arrowPoints[2].set(arrowPoints[0].x + arrowSize, offset);
                rect.set(left + shadowRadius, offset, right - shadowRadius, bottom - shadowRadius);
                break;
            case 3: // right
                // Mirror of the left case: the tip sits on the right edge and the body stops at
                // the arrow base.
                offset = (int) (right - arrowSize);
                float h = arrowPosition * bounds.height();
                if (h > bounds.height() - arrowSize - cornerRadius) {
                    h = bounds.height() - arrowSize - cornerRadius;
                }
                if (h < minOffset){
                    h = minOffset;
                }
                arrowPoints[0].set(right, top + h);
                arrowPoints[1].set(offset, arrowPoints[0].y - arrowSize);
                arrowPoints[2].set(offset, arrowPoints[0].y + arrowSize);
                rect.set(left + shadowRadius, top + shadowRadius, offset, bottom - shadowRadius);
                break;
            case 4: // bottom
                // Mirror of the top case, with the tip on the bottom edge.
                offset = (int) (bottom - arrowSize);
                float arrowX = arrowPosition * bounds.width();
                if (arrowX > bounds.width() - arrowSize - cornerRadius) {
                    arrowX = bounds.width() - arrowSize - cornerRadius;
                }
                if (arrowX < minOffset){
                    arrowX = minOffset;
                }
                arrowPoints[0].set(left + arrowX, bottom);
                arrowPoints[1].set(arrowPoints[0].x - arrowSize, offset);
                arrowPoints[2].set(arrowPoints[0].x + arrowSize, offset);
                rect.set(left + shadowRadius, top + shadowRadius, right - shadowRadius, offset);
                break;
        }
        path.reset();
        // Body and triangle are separate subpaths of one path, filled together by the single
        // drawPath call.
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        path.moveTo(arrowPoints[0].x, arrowPoints[0].y);
        path.lineTo(arrowPoints[1].x, arrowPoints[1].y);
        path.lineTo(arrowPoints[2].x, arrowPoints[2].y);
        path.lineTo(arrowPoints[0].x, arrowPoints[0].y);
        if (gradientEnabled) {
            // Fewer than two colors fails here at draw time, not when the flag is set; only the
            // first two colors are used.
            if (gradientColors == null || gradientColors.length == 0 || gradientColors.length < 2) {
                throw new IllegalArgumentException("请初始化渐变颜色数组");
            } else {
                // Runs horizontally from x 0 to rect.right at half of rect.bottom, in canvas
                // coordinates rather than relative to bounds.left; a new shader is built on every
                // draw.
                Shader gradient = new LinearGradient(0, rect.bottom / 2, rect.right, rect.bottom / 2,
                        gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
                fillPaint.setShader(gradient);
            }

        } else {
            // Clears any gradient left by an earlier draw so the solid color shows.
            fillPaint.setShader(null);
            fillPaint.setColor(solidColor);
        }
        canvas.drawPath(path, fillPaint);
    }

    public void setGradientEnabled(boolean isGradient) {
        this.gradientEnabled = isGradient;
    }

    /**
     * <p>
     * 箭头位置 (0-1)
     * </p>
     */
    public void setArrowPosition(float y) {
        // Example: 1.4 becomes 1 and -0.2 becomes 0.
        this.arrowPosition = Math.min(Math.max(y, 0f), 1f);
    }

    public void setShadow(float radius, float dx, float dy, @ColorInt int color) {
        // A radius of zero or less is ignored, keeping any earlier shadow and inset.
        if (radius > 0) {
            shadowRadius = radius;
            fillPaint.setShadowLayer(radius, dx, dy, color);
        }
    }

    public void setArrowSize(float arrowSize) {
        this.arrowSize = arrowSize;
    }

    @Override
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // Stored for the arrow path and forwarded for the fallback drawing without an arrow.
        super.setCornerRadius(radius);
    }
}
