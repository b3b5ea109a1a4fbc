/*
 * LinkMovementMethod that lets a callback claim a tapped link before the default handling. On
 * ACTION_UP it finds the URLSpan under the finger; if the interceptor returns true the event is
 * consumed, otherwise the event falls through to LinkMovementMethod. The callback must be non-null
 * whenever a link is tapped.
 */
package com.rentafen.android.decorate.ui.order;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SafeLinkMovementMethod extends LinkMovementMethod {
    public UrlInterceptor callback;

    public SafeLinkMovementMethod(UrlInterceptor callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into text-layout coordinates by removing padding and
            // adding the current scroll.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range at the touch offset finds the spans covering that character; only
            // the first one is checked.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                String url = link[0].getURL();
                if (callback.intercept(url)) {
                    return true;
                }
            }
        }
        // Other actions, taps off a link and links the interceptor declines all get the default
        // handling.
        return super.onTouchEvent(widget, buffer, event);
    }

    public interface UrlInterceptor {
        boolean intercept(String url);
    }
}
