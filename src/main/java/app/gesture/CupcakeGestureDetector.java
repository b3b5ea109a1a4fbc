/*
 * Turns a stream of single-pointer touch events into drag and fling callbacks on an
 * OnGestureListener. A DOWN event sets the anchor point, clears the drag flag and starts a
 * VelocityTracker. MOVE events are ignored until the pointer has travelled at least touchSlop from
 * the anchor; after that, each move reports its delta and advances the anchor. UP computes the
 * velocity and reports a fling if it is fast enough, and both UP and CANCEL recycle the tracker.
 * Subclasses change which pointer is read by overriding getActiveX and getActiveY.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Gesture detector
 */
public class CupcakeGestureDetector implements GestureDetector2 {
    public static final String TAG = "CupcakeGestureDetector";

    /**
     * Scaled by ViewConfiguration, in pixels per second. On UP it is compared against the larger
     * of the two axis velocities.
     */
    public final float minimumFlingVelocity;
    /**
     * Distance in pixels the pointer must move from the anchor before dragging starts.
     */
    public final float touchSlop;
    public OnGestureListener listener;
    /**
     * Anchor for the next delta. It is set on DOWN and after each reported drag step, so each
     * delta is measured from the last reported position, not from the start of the gesture.
     */
    public float lastX;
    public float lastY;
    public boolean isDragging;
    public VelocityTracker velocityTracker;

    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        // This detector has no pinch handling, so it never reports a scale in progress.
        return false;
    }

    public float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    public float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;

                if (!isDragging) {
                    // Euclidean distance from the anchor: dx=3 and dy=4 give 5, which starts
                    // dragging only if touchSlop is 5 or less. Once the flag is true it stays true
                    // until the next DOWN.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    // The listener is called here without a null check, so setOnGestureListener
                    // must be called before any drag arrives.
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);
                        velocityTracker.addMovement(ev);
                        // Passing 1000 gives velocities in pixels per second, the same unit as
                        // minimumFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            // The start point is the UP position, and both velocities are negated.
                            // For example, a finger moving right at 800 px/s is reported with
                            // velocityX -800.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Every event is reported as consumed, including actions that no case handles.
        return true;
    }
}
