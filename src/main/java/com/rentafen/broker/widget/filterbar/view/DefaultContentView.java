/*
 * LinearLayout that fills itself from one fixed layout resource. The one- and two-argument
 * constructors chain into the three-argument one, which inflates that layout.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rentafen.broker.widget.R;

public class DefaultContentView extends LinearLayout {

    public DefaultContentView(final Context context) {
        this(context, null);
    }

    public DefaultContentView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultContentView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public final void initView(final Context context) {
        // Passing this as the root attaches the inflated views as children of this layout.
        View.inflate(context, R.layout.view_default_filter_view, this);
    }
}
