package com.android.gmacs;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** The IM screen tests' view lookups: a view by its text, a view laid out at a phone's size, a tap, a bubble's menu. */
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

    /** Taps the view, or the nearest of its parents that takes taps, as a finger on its text does. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until the list shows text, and gives the view that shows it. */
    public static View shown(View list, String text) throws Exception {
        final View[] found = new View[1];
        await(() -> (found[0] = findText(laidOut(list), text)) != null);
        return found[0];
    }

    /** Long-presses the chat bubble that shows text and taps item in the menu that opens. */
    public static void pickFromMenu(View list, String text, String item) throws Exception {
        View bubble = shown(list, text);
        while (!bubble.isLongClickable()) {
            bubble = (View) bubble.getParent();
        }
        bubble.performLongClick();
        tap(findText(laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), item));
    }
}
