/*
 * A popup variant whose builder presets a shadow, plus divider and background colours, from app
 * colour resources when it is created.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;

import com.rentafen.broker.widget.R;

public class ShadowPopupWindow extends ArrowTipPopup {

    public ShadowPopupWindow(ArrowTipPopup.ArrowTipPopupBuilder builder) {
        super(builder);
    }

    public static class ShadowPopupBuilder extends ArrowTipPopup.ArrowTipPopupBuilder {

        public ShadowPopupBuilder(Context context) {
            super(context);
            // The shadow colour comes from brokerShadowColor; the numeric arguments are passed to
            // the builder's setShadow as given.
            setShadow(10, 0, 0, context.getResources().getColor(R.color.brokerShadowColor));
            setDividerColor(context.getResources().getColor(R.color.brokerLine94Color));
            setBgColor(context.getResources().getColor(R.color.brokerDefaultBgColor));
        }

    }

}
