package com.rentafen.broker.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.gesture.GestureDetector2;
import app.gesture.GestureDetectorFactory;
import app.gesture.OnGestureListener;

/**
 * An image that fits the view and can be zoomed: pinch between 1 and the maximum scale, drag
 * while zoomed, double tap to switch between fitted and maximumDoubleTapScale. A single tap is a
 * click.
 */
public class PhotoView extends AppCompatImageView implements OnGestureListener {

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector2 scaleDragDetector;
    private final GestureDetector tapDetector;
    private float maximumScale = 3f;
    private float maximumDoubleTapScale = 3f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDragDetector = GestureDetectorFactory.create(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() > 1f ? 1f / getScale() : maximumDoubleTapScale;
                onScale(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    public float getMaximumDoubleTapScale() {
        return maximumDoubleTapScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = tapDetector.onTouchEvent(event);
        return scaleDragDetector.onTouchEvent(event) || handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (getScale() > 1f) {
            suppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale() * scaleFactor;
        if (scale > maximumScale) {
            scaleFactor = maximumScale / getScale();
        } else if (scale < 1f) {
            scaleFactor = 1f / getScale();
        }
        suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
