/*
 * Keeps a process-wide stack of swipe-back helpers, one per activity, each wrapping its activity
 * in a ParallaxBackLayout. Constructing a helper pushes it to the head, so the newest is on top,
 * and removeFromStack takes it out; lookups walk from oldest to newest.
 */
package swipeback;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.MainThread;

import com.android.gmacs.dragback.ParallaxBackLayout;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * 滑动返回
 */
public class SwipeBackHelper {
    /**
     * The head holds the most recently constructed helper; descendingIterator walks from the
     * oldest.
     */
    public static final ArrayDeque<SwipeBackHelper> stack = new ArrayDeque<>();

    /**
     * 堆栈中是否不止自己
     */
    public boolean isStacked() {
        return stack.size() >= 2;
    }

    public Activity getActivity() {
        return activity;
    }

    public ParallaxBackLayout getLayout() {
        return layout;
    }

    public Activity activity;
    public ParallaxBackLayout layout;

    public SwipeBackHelper(Activity hostActivity) {
        this.activity = hostActivity;
        this.layout = new ParallaxBackLayout(activity);
        stack.push(this);
    }

    /**
     * Returns the helper constructed just before this one: with A, B, C pushed in order, C yields
     * B, while A yields null, as does a helper no longer in the stack.
     */
    public SwipeBackHelper getPrevious() {
        Iterator<SwipeBackHelper> iterator = stack.descendingIterator();
        SwipeBackHelper lower = null;
        while (iterator.hasNext()) {
            SwipeBackHelper item = iterator.next();
            if (item.equals(this)) {
                return lower;
            }
            lower = item;
        }
        return null;
    }

    public void drawContent(Canvas canvas) {
        getLayout().getContentView().draw(canvas);
    }

    public <T extends View> T findView(int id) {
        if (layout != null) {
            return layout.findViewById(id);
        }
        return null;
    }

    public void removeFromStack() {
        stack.remove(this);
    }

    @MainThread
    public static void finishPrevious() {
        // Finishes every activity except the newest: with A, B, C it finishes A and B. The stack
        // itself is not changed here.
        Iterator<SwipeBackHelper> iterator = stack.descendingIterator();
        int index = 0;
        while (iterator.hasNext() && index < stack.size() - 1) {
            SwipeBackHelper lower = iterator.next();
            lower.getActivity().finish();
            ++index;
        }
    }

    public void attachSelf() {
        layout.attach(this);
    }

    public void hideLayout() {
        getLayout().hide();
    }

    public void setGestureEnabled(boolean enable) {
        getLayout().setEnableGesture(enable);
    }

    public static Activity getTopActivity() {
        if (!stack.isEmpty()) {
            return stack.peek().getActivity();
        }
        return null;
    }

}
