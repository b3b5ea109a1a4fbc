/*
 * Shows an evaluation card's title and tip in two child TextViews, which are looked up by id each
 * time setTitleAndTip runs.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.gmacs.R;

public class EvaluationCardTitleLayout extends LinearLayout {

    public TextView titleView;
    public TextView tipView;

    public EvaluationCardTitleLayout(Context context) {
        this(context, null);
    }

    public EvaluationCardTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluationCardTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set the title and tip.
     *
     * @param title
     * @param tip
     */
    public void setTitleAndTip(String title, String tip) {
        // The views are looked up here rather than at construction, so clearText works only after
        // this method has run at least once.
        this.titleView = this.findViewById(R.id.titleView);
        this.tipView = this.findViewById(R.id.tipView);
        clearText();
        tipView.setText(tip);
        titleView.setText(title);
    }

    /**
     * Blanks both views without changing the stored view references.
     */
    public void clearText() {
        tipView.setText("");
        titleView.setText("");
    }

}
