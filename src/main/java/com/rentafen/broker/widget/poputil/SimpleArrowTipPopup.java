/*
 * Adds no behavior to ArrowTipPopup; its builder differs only by enabling auto-dismiss, and the
 * inherited build() still returns a plain ArrowTipPopup.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;

public class SimpleArrowTipPopup extends ArrowTipPopup {

    public SimpleArrowTipPopup(ArrowTipPopupBuilder builder) {
        super(builder);
    }

    public static class DefaultArrowTipPopupBuilder extends ArrowTipPopupBuilder {

        public DefaultArrowTipPopupBuilder(Context context) {
            super(context);
            setAutoDismiss(true);
        }
    }
}
