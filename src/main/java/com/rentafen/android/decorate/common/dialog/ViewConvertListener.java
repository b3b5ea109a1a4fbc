package com.rentafen.android.decorate.common.dialog;

import app.dialog.DialogViewHolder;

/**
 * Fills a {@link CommonDialog}'s views once its layout is inflated.
 */
public interface ViewConvertListener {
    void convertView(DialogViewHolder holder, BaseCommonDialog dialog);
}
