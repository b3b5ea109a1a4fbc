/*
 * A popup variant whose builder presets its divider and background colours from app colour
 * resources as soon as it is created.
 */
package com.rentafen.broker.widget.poputil;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rentafen.broker.widget.R;

public class DividerPopupWindow extends ArrowTipPopup {

    public DividerPopupWindow(ArrowTipPopup.ArrowTipPopupBuilder builder) {
        super(builder);
    }

    public static class DividerPopupBuilder extends ArrowTipPopup.ArrowTipPopupBuilder {

        @SuppressLint("ResourceAsColor")
        public DividerPopupBuilder(Context context) {
            super(context);
            // Colours are read from resources once, in the builder constructor, before the caller
            // gets the builder.
            setDividerColor(context.getResources().getColor(R.color.navMenusDividingLineColor));
            setBgColor(context.getResources().getColor(R.color.brokerNavMenusBgColor));
        }

    }

}
