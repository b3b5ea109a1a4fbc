package com.android.gmacs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The IM screen tests' view lookups: a view by its text, a view laid out at a phone's size. */
public final class TestViews {

    private TestViews() {
    }

    /** The first view under view (itself included) that shows exactly text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Measures and lays the view out at 1080x1920, so that its list rows exist. */
    public static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
