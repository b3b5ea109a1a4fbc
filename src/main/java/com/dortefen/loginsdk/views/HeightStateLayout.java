/*
 * Reports when the layout's bottom edge rises above where it was on the first layout, as happens
 * when the window is resized for the soft keyboard, and when it returns. onLayout compares each
 * new bottom with the one recorded the first time and calls postState. postState stores the state
 * and posts notifyTask 20 ms later, and the listener receives whatever state is current when that
 * task runs.
 */
package com.dortefen.loginsdk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 *
 * When the keypad status changes, the height will change, so you can use this layout to change your view.
 *
 * <p>
 * Usage:
 * <code>
 *
 <com.dortefen.loginsdk.views.HeightStateLayout
 android:layout_width="match_parent"
 android:layout_height="match_parent"
 android:orientation="vertical">

 </com.dortefen.loginsdk.views.HeightStateLayout>

 * </code>
 * </p>
 */
public class HeightStateLayout extends LinearLayout {

    /**
     * State codes passed to the listener, all negative byte values.
     */
    public static final byte STATE_SHRUNK = -3;
    public static final byte STATE_RESTORED = -2;
    public static final byte STATE_UNKNOWN = -1;

    /**
     * Bottom coordinate from the first layout, used as the reference for every later comparison.
     */
    public int initialHeight;

    public OnHeightStateChangedListener listener;

    public boolean initialized = false;

    /**
     * Last posted state; notifyTask reads it when it runs, so two posts within 20 ms both report
     * the later value.
     */
    public int state;

    public Runnable notifyTask = new Runnable() {

        @Override
        public void run() {
            if(listener != null) {
                listener.onChanged(state);
            }
        }
    };

    public HeightStateLayout(Context context) {
        super(context);
    }

    public HeightStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightStateLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeightStateLayout(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void postState(int stateShrunk) {
        this.state = stateShrunk;
        postDelayed(notifyTask, 20);
    }

    /**
     * On the first layout the UNKNOWN post is followed at once by RESTORED, because the bottom
     * equals the recorded one, so both queued runs report RESTORED. A smaller bottom posts SHRUNK
     * on every such layout, RESTORED is posted only once per return to the recorded bottom, and a
     * larger bottom posts nothing.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(!initialized) {
            initialized = true;
            initialHeight = bottom;
            postState(STATE_UNKNOWN);
        }
        if(initialized) {
            if(initialHeight > bottom) {
                postState(STATE_SHRUNK);
            }
        }
        if(initialized) {
            if(initialHeight == bottom && state != STATE_RESTORED) {
                postState(STATE_RESTORED);
            }
        }
    }

    public void setOnHeightStateChangedListener(OnHeightStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnHeightStateChangedListener {
        void onChanged(int state);
    }
}
