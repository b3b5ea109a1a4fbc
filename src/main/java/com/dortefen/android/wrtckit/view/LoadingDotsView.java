/*
 * Animates a text view as a loading indicator: a Handler that re-posts itself every half second
 * adds dots and then clears the text.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class LoadingDotsView extends TextView {
    public Handler handler;
    public int dotCount = 0;
    public static final int MSG_DOT = 0x01;
    public static final long DOT_INTERVAL_MS = 500;

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new DotHandler(this);
        // The loop starts as soon as the view is built, whether or not it is shown.
        handler.sendEmptyMessageDelayed(MSG_DOT, DOT_INTERVAL_MS);
    }

    public static class DotHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the view alive; once it is collected, the loop ends
         * without re-posting.
         */
        public WeakReference<LoadingDotsView> viewRef;

        public DotHandler(LoadingDotsView textView) {
            this.viewRef = new WeakReference<LoadingDotsView>(textView);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingDotsView view = viewRef.get();
            if (view != null) {
                // Appends up to three dots, then clears the text and starts over
                if (msg.what == MSG_DOT && view.dotCount++ < 3) {
                    view.append(".");
                } else {
                    view.setText("");
                    view.dotCount = 0;
                }
                // The loop goes on only while view.handler is set.
                Handler viewHandler = view.handler;
                if (viewHandler != null) {
                    viewHandler.sendEmptyMessageDelayed(MSG_DOT, DOT_INTERVAL_MS);
                }
            }
            super.handleMessage(msg);
        }
    }
}
