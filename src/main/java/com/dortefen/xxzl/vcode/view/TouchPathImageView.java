package com.dortefen.xxzl.vcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The captcha picture; it records the finger's track over it as "x,y,t;" points (t in ms from
 * the first touch).
 */
public class TouchPathImageView extends ImageView {

    private final StringBuilder track = new StringBuilder();
    private long downTime;

    public TouchPathImageView(Context context) {
        super(context);
    }

    public TouchPathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clear();
            downTime = event.getEventTime();
        }
        track.append((int) event.getX()).append(',').append((int) event.getY()).append(',')
                .append(event.getEventTime() - downTime).append(';');
        return true;
    }

    public String getTrack() {
        return track.toString();
    }

    public void clear() {
        track.setLength(0);
    }
}
