/*
 * A RelativeLayout that animates its own height between zero and a remembered full height to
 * collapse or expand. init, which only the attribute-set constructor calls, points contentView at
 * the layout itself, starts expanded with a 300 ms duration and captures the full height after the
 * first layout pass. expand, collapse and toggle set the flag first and then animate toward the
 * new state.
 */
package com.android.gmacs.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandLayout extends RelativeLayout {

    public View contentView;
    public int expandedHeight;     // items的总高度
    public boolean expanded;       // 是否已展开
    public long animationDuration; // 动画持续时间

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The given time is split in half: with 300 the animation waits 150 ms and then runs for 150
     * ms, each frame writing the truncated value into contentView's layout height.
     */
    public final void animateHeight(final long delay) {
        ValueAnimator valueAnimator;
        if (expanded) {
            valueAnimator = ValueAnimator.ofFloat(0f, expandedHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(expandedHeight, 0f);
        }
        valueAnimator.setDuration(delay / 2);
        valueAnimator.setStartDelay(delay / 2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setViewHeight(contentView, (int) animatedValue);
            }
        });
        valueAnimator.start();
    }

    public void collapse() {
        expanded = false;
        animateHeight(animationDuration);
    }

    public void expand() {
        expanded = true;
        animateHeight(animationDuration);
    }

    /**
     * Only collapsing animates, with a 10 ms budget (5 ms delay, 5 ms run) so it looks immediate;
     * passing true just sets the flag and leaves the current height.
     */
    public void setExpanded(boolean flag) {
        this.expanded = flag;
        if (!flag) {
            animateHeight(10);
        }
    }

    public final void init() {
        contentView = this;
        expanded = true;
        animationDuration = 300;
        measureExpandedHeight();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public final void measureExpandedHeight() {
        // Posting defers the read until after the view has been measured; a height that is already
        // positive is kept, so later calls do not overwrite it.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (expandedHeight <= 0) {
                    expandedHeight = contentView.getMeasuredHeight();
                }
            }
        });
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    /**
     * The view must already have layout params; requestLayout makes the new height take effect.
     */
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.requestLayout();
    }
}
