/*
 * Second stage of FlipHelper.flipOutAnimation. When the outgoing rotation ends, it posts a
 * FlipRunnable that rotates the container back to 0 degrees and reports start and end to the
 * FlipCallback. A position above -1 counts as forward, and -1 or below as backward.
 */
package ui.flip;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FlipListener implements Animation.AnimationListener {
    public final int position;
    public ViewGroup container;
    public FlipCallback callback;

    public FlipListener(FlipCallback callback, ViewGroup container, int position) {
        this.position = position;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted rather than run here, so the return rotation starts on a later message-loop turn,
        // after the ending animation has finished its callback.
        container.post(new FlipRunnable(position));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public class FlipRunnable implements Runnable {
        public final int position;

        public FlipRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            Rotate3dAnimation rotate;
            final float centerX = container.getWidth() / 2.0f;
            final float centerY = container.getHeight() / 2.0f;
            // Example: position 3 rotates in from 90 degrees and position -1 from -90; both end at
            // 0, with depth shrinking from 310 to 0.
            if (position > -1) {
                rotate = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
            } else {
                rotate = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            }
            // 250 ms decelerating, so the page slows as it settles; fillAfter keeps it at 0
            // degrees.
            rotate.setDuration(250);
            rotate.setFillAfter(true);
            rotate.setInterpolator(new DecelerateInterpolator());

            // 开始动画
            container.startAnimation(rotate);

            // 监听动画开始与结束
            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The same position test picks forward or backward callbacks.
                    if (position > -1) {
                        callback.onForwardStart();
                    } else {
                        callback.onBackwardStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 执行动画结束后的回调
                    if (position > -1) {
                        callback.onForwardEnd();
                    } else {
                        callback.onBackwardEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
