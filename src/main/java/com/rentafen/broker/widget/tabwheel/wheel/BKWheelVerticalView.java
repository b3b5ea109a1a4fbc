package com.rentafen.broker.widget.tabwheel.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;

/**
 * The vertical wheel: visibleItems rows, the current item in the middle between two lines, in
 * dark text, the others grey. A drag moves the items, a fling moves them on by its speed, a tap
 * on a row tells the clicking listeners which item it hit.
 */
public class BKWheelVerticalView extends AbstractWheel {
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int currentColor;
    private final int otherColor;
    private final GestureDetector gestureDetector;

    public BKWheelVerticalView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (44 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ContextCompat.getColor(context, R.color.brokerLightGrayColor));
        currentColor = ContextCompat.getColor(context, R.color.brokerDarkBlackColor);
        otherColor = ContextCompat.getColor(context, R.color.brokerSubtleTextColor);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // About a quarter second of the fling's speed, in whole items.
                int items = Math.round(-velocityY / 4 / itemHeight);
                setCurrentItem(getCurrentItem() + items, true);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = getCurrentItem() + Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                if (index >= 0 && index < getItemsCount()) {
                    notifyClicked(index);
                }
                return true;
            }
        });
    }

    @Override
    protected int getItemSize() {
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        int half = visibleItems / 2 + 1;
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= getItemsCount()) {
                continue;
            }
            textPaint.setColor(i == currentItem ? currentColor : otherColor);
            float y = center + (i - currentItem) * itemHeight + scrollOffset;
            canvas.drawText(viewAdapter.getItemText(i), getWidth() / 2f, y - baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag that ends without a fling settles on the nearest item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling && !isSettling()) {
            settle();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }
}
