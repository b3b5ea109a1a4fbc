/*
 * Contract for a touch detector: it takes raw MotionEvents, reports gestures to a listener and
 * tells whether a scale is in progress.
 */
package app.gesture;

import android.view.MotionEvent;

public interface GestureDetector2 {
    void setOnGestureListener(OnGestureListener listener);

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);
}
