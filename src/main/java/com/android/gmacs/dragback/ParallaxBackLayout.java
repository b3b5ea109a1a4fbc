package com.android.gmacs.dragback;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import swipeback.SwipeBackHelper;

/**
 * Wraps an activity's content so that a drag from the left edge slides the screen away and
 * finishes the activity, with the previous screen drawn behind it, moving at a third of the pace.
 */
public class ParallaxBackLayout extends FrameLayout {
    private static final float FINISH_FRACTION = 0.3f;

    private final Activity activity;
    private final ViewDragHelper dragHelper;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x33000000, Color.TRANSPARENT});
    private SwipeBackHelper helper;
    private View contentView;
    private boolean enableGesture = true;
    private boolean shadowShown = true;
    private int left;

    public ParallaxBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Moves the activity's content into this layout and this layout into the window. */
    public void attach(SwipeBackHelper helper) {
        this.helper = helper;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        contentView = decor.getChildAt(0);
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Slides the content away to the right, as a finished drag does, and finishes the activity
     * once it is off the screen (at once while it has no content or size).
     */
    public void hide() {
        shadowShown = false;
        if (contentView == null || getWidth() == 0) {
            activity.finish();
            return;
        }
        contentView.animate().translationX(getWidth()).withEndAction(() -> {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        });
    }

    private boolean canDrag() {
        return enableGesture && helper != null && helper.isStacked();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canDrag() && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (left > 0 && child == contentView) {
            SwipeBackHelper previous = helper != null ? helper.getPrevious() : null;
            if (previous != null && previous.getLayout().getContentView() != null) {
                int save = canvas.save();
                canvas.translate((left - getWidth()) / 3f, 0);
                canvas.clipRect(0, 0, getWidth(), getHeight());
                previous.drawContent(canvas);
                canvas.restoreToCount(save);
            }
            if (shadowShown) {
                shadow.setBounds(left - 24, 0, left, getHeight());
                shadow.draw(canvas);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int l, int dx) {
            return Math.max(0, Math.min(l, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int l, int t, int dx, int dy) {
            left = l;
            invalidate();
            if (l >= getWidth()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean away = xvel > 0 || left > getWidth() * FINISH_FRACTION;
            dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
