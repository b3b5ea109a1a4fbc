/*
 * Animation listener that FlipHelper.rotateIn attaches. When the animation ends, it calls
 * onFlipFinished on its listener if the state given at construction is PAGE_DRAGGING or
 * PAGE_FLING.
 */
package ui.flip;

import android.view.animation.Animation;

public class PageScrollListener implements Animation.AnimationListener {
    public PrivacyApi listener;
    public int state;

    public PageScrollListener(int state) {
        this.state = state;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dispatchState(state);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void dispatchState(int state) {
        // PAGE_IDLE (1) and PAGE_SETTLING (3) never notify, and with no listener set nothing
        // happens.
        if (listener != null && (state == ScrollState.PAGE_FLING || state == ScrollState.PAGE_DRAGGING)) {
            listener.onFlipFinished();
        }
    }

    public void setListener(PrivacyApi listener) {
        this.listener = listener;
    }

    public static final class ScrollState {
        public static final int PAGE_IDLE = 1;
        public static final int PAGE_DRAGGING = 2;
        public static final int PAGE_SETTLING = 3;
        public static final int PAGE_FLING = 4;
    }
}
