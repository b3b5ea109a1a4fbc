package com.android.gmacs.photo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * One row of an album: its first four children are the images. A tap or long press on an image
 * tells the listener the row, the image's column and where the image is on screen; a tap on the
 * "more" image counts as a long press (it opens the whole album).
 */
public class WChatAlbumImageLayout extends RelativeLayout {
    private static final int IMAGE_COUNT = 4;
    private OnImageClickListener listener;
    private int rowPosition;
    private int loadMorePosition = -1;
    private final GestureDetector detector;

    public WChatAlbumImageLayout(Context context) {
        this(context, null);
    }

    public WChatAlbumImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return dispatch(e, false);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatch(e, true);
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public void setLoadMorePosition(int loadMorePosition) {
        this.loadMorePosition = loadMorePosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean dispatch(MotionEvent e, boolean longClick) {
        Rect rect = new Rect();
        for (int i = 0; i < Math.min(IMAGE_COUNT, getChildCount()); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (child.getVisibility() == VISIBLE && rect.contains((int) e.getX(), (int) e.getY())) {
                if (listener != null) {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    listener.onImageClick(rowPosition, i, location[0], location[1], longClick || i == loadMorePosition);
                }
                return true;
            }
        }
        return false;
    }

    public interface OnImageClickListener {
        void onImageClick(int rowPosition, int columnPosition, int startX, int startY, boolean isLongClick);
    }
}
