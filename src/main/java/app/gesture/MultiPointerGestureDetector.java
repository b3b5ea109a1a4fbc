/*
 * Extends the single-pointer detector so it follows one chosen pointer through multi-touch events.
 * Before handing each event to the parent, it records which pointer id is active and switches to
 * another pointer when the active one lifts. It then converts that id into an index, which the
 * overridden getActiveX and getActiveY use to read that pointer's coordinates.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends CupcakeGestureDetector {
    public static final int INVALID_POINTER_ID = -1;

    public int activePointerId = INVALID_POINTER_ID;
    public int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    public float getActiveX(MotionEvent ev) {
        // If the index is out of range or -1, the indexed read throws and the event's
        // first-pointer coordinate is used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    public float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // The lifted pointer's index is skipped: with pointers at indexes 0 and 1,
                    // lifting 0 picks 1 and lifting 1 picks 0. The anchor moves to the new
                    // pointer, so the next MOVE measures its delta from that pointer and not from
                    // the lifted one.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // Recomputed on every event because a pointer's index can change between events while its
        // id stays the same. findPointerIndex returns -1 for an absent id, which the getActive
        // fallbacks absorb. When no pointer is active, id 0 is looked up.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

        return super.onTouchEvent(ev);
    }
}
