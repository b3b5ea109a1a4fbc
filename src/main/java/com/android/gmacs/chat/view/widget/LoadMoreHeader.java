/*
 * A header that animates its height between 0 and the loading bar height and triggers a load once
 * fully expanded. expand and collapse each cancel the running animator and start a new
 * ObjectAnimator that calls setVisibleHeight on every frame. setVisibleHeight hides the content at
 * height 0, and getVisibleHeight reports 0 whenever that content is hidden. Only an expand that
 * runs to its end calls the stored listener.
 */
package com.android.gmacs.chat.view.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.LoadMoreView.OnLoadMoreListener;

public class LoadMoreHeader extends LinearLayout {

    public static final int ANIMATION_DURATION = 300;

    public RelativeLayout container;
    public View content;

    public ObjectAnimator animator;
    public OnLoadMoreListener listener;

    /**
     * The target height of a full expand, read in pixels from max_loading_progress_bar_height.
     */
    public int progressBarHeight;

    public LoadMoreHeader(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.wchat_chat_listview_header, this, false);
        addView(container);
        content = findViewById(R.id.wchat_chat_listview_header_content);
        container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        progressBarHeight = getResources().getDimensionPixelOffset(R.dimen.max_loading_progress_bar_height);
    }

    public void expand(OnLoadMoreListener listener) {
        // The field is cleared before cancel because cancelling an Android animator still fires
        // onAnimationEnd, which would otherwise call the previous listener's onLoadMore.
        this.listener = null;
        // The new animation starts from the current height, so an interrupted collapse turns back
        // upward without a jump.
        int height = getVisibleHeight();
        if (animator != null) {
            animator.cancel();
        }
        this.listener = listener;
        // ObjectAnimator drives setVisibleHeight by the property name "visibleHeight". The end
        // value is progressBarHeight: with a 60 px bar and a start of 0,
        // it runs from 0 to 60.
        animator = ObjectAnimator.ofInt(this, "visibleHeight", height, progressBarHeight)
                .setDuration(ANIMATION_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Reads the field rather than a captured value, so a later expand or collapse that
                // replaces or clears it decides whether this animation triggers a load.
                if (LoadMoreHeader.this.listener != null) {
                    LoadMoreHeader.this.listener.onLoadMore();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void collapse() {
        int height = getVisibleHeight();
        // Cleared before cancel so an expand in progress ends without calling onLoadMore.
        listener = null;
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "visibleHeight", height, 0)
                .setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public int getVisibleHeight() {
        // Reports 0 while the content is GONE, regardless of the container's height, so animations
        // start from 0 after a collapse.
        if (content.getVisibility() == View.GONE) {
            return 0;
        }
        return container.getHeight();
    }

    public void setProgressbarGravity(int gravity) {
        container.setGravity(gravity);
    }

    /**
     * Kept from code shrinking because ObjectAnimator looks up this setter by its name at runtime;
     * if it were removed or renamed, the animation could not find it.
     */
    @Keep
    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        // Any positive height shows the content and 0 hides it, which is the state
        // getVisibleHeight reads.
        if (height > 0) {
            if (content.getVisibility() == View.GONE) {
                content.setVisibility(View.VISIBLE);
            }
        } else {
            content.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
}
