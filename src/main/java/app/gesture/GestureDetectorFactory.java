/*
 * Builds the detector that callers use, always a FroyoGestureDetector, and attaches the listener
 * before returning it, so the detector is ready for onTouchEvent.
 */
package app.gesture;

import android.content.Context;

public final class GestureDetectorFactory {
    public static GestureDetector2 create(Context context, OnGestureListener listener) {
        GestureDetector2 detector = new FroyoGestureDetector(context);
        detector.setOnGestureListener(listener);
        return detector;
    }
}
