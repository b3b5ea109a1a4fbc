/*
 * Callback receiving a tapped label's TextView and its position.
 */
package com.rentafen.broker.widget.singlelabel;

import android.widget.TextView;

public interface OnLabelClickListener {
    void onLabelClick(TextView view,int position);
}
