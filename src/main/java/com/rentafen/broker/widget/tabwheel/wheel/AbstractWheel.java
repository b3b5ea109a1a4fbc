package com.rentafen.broker.widget.tabwheel.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import adapter.WheelAdapter;

/**
 * A wheel of items: the adapter's items, the current one in the middle, visibleItems of them in
 * sight. It moves by a scroll offset (px) from the current item; a move that ends settles on the
 * nearest item and tells the scrolling listeners. BKWheelVerticalView lays it out and draws it.
 */
public abstract class AbstractWheel extends View {

    /** Told which item a tap hit. */
    public interface OnItemClickedListener {
        void onItemClicked(AbstractWheel wheel, int itemIndex);
    }

    protected WheelAdapter viewAdapter;
    protected int currentItem;
    protected int visibleItems = 5;
    /** How far the items are moved down from their place around currentItem (px). */
    protected float scrollOffset;
    protected boolean scrolling;
    private ValueAnimator settleAnimator;
    private final List<OnItemClickedListener> clickingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();

    public AbstractWheel(Context context) {
        super(context);
    }

    protected abstract int getItemSize();

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Selects index (kept within the items); animated, it scrolls there and tells the listeners. */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (!animated) {
            boolean wasSettling = isSettling();
            stopSettling();
            currentItem = index;
            scrollOffset = 0;
            invalidate();
            if (wasSettling) {
                scrolling = false;
                for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
            }
            return;
        }
        startScrolling();
        scrollOffset += (index - currentItem) * getItemSize();
        currentItem = index;
        settle();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addClickingListener(OnItemClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyClicked(int itemIndex) {
        for (OnItemClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, itemIndex);
        }
    }

    protected void startScrolling() {
        stopSettling();
        if (!scrolling) {
            scrolling = true;
            for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Moves the items by delta px, changing the current item as they pass the middle. */
    protected void scrollBy(float delta) {
        int size = getItemSize();
        int count = getItemsCount();
        scrollOffset += delta;
        while (scrollOffset > size / 2f && currentItem > 0) {
            currentItem--;
            scrollOffset -= size;
        }
        while (scrollOffset < -size / 2f && currentItem < count - 1) {
            currentItem++;
            scrollOffset += size;
        }
        scrollOffset = Math.max(-size / 2f, Math.min(size / 2f, scrollOffset));
        invalidate();
    }

    /** Animates the offset back to the current item, then tells the listeners it has settled. */
    protected void settle() {
        stopSettling();
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animation -> {
            scrollOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                scrollOffset = 0;
                scrolling = false;
                for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(AbstractWheel.this);
                }
            }
        });
        settleAnimator.start();
    }

    protected boolean isSettling() {
        return settleAnimator != null && settleAnimator.isRunning();
    }

    protected void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }
}
