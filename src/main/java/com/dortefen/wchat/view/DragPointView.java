package com.dortefen.wchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The unread badge of a tab. When draggable, a drag that takes the badge farther than its own
 * size away and lets go there hides it and tells the listener (the count is cleared); a shorter
 * drag puts it back.
 */
public class DragPointView extends AppCompatTextView {

    public interface DragPointListener {
        void onDragOut(DragPointView view);
    }

    private boolean draggable;
    private DragPointListener dragListener;
    private float downX, downY;

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDragListener(DragPointListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                setTranslationX(0);
                setTranslationY(0);
                float limit = Math.max(Math.max(getWidth(), getHeight()), ViewConfiguration.get(getContext()).getScaledTouchSlop());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx * dx + dy * dy > limit * limit) {
                    setVisibility(GONE);
                    if (dragListener != null) {
                        dragListener.onDragOut(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
