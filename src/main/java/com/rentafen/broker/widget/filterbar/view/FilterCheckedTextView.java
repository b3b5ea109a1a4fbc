/*
 * TextView that carries a checked flag and exposes it to its drawables as the platform checked
 * state, so state-list backgrounds or text colors can follow it. setChecked and toggle share one
 * change check, which refreshes the drawable state only when the value actually flips.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * FilterCheckedTextView inherits AppCompatTextView and implements the Checkable interface
 */
public class FilterCheckedTextView extends AppCompatTextView implements Checkable {

    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Writing this field directly changes isChecked but skips refreshDrawableState, so the
     * drawables keep their old look until something else refreshes them.
     */
    public boolean checked;

    public FilterCheckedTextView(Context context) {
        super(context);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // if the same, refuse to update
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        // Rebuilds the state through onCreateDrawableState so the new flag shows.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
