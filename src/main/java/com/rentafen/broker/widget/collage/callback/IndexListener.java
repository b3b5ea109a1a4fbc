/*
 * Callback interface that receives the new integer index after a change.
 */
package com.rentafen.broker.widget.collage.callback;

public interface IndexListener {

    void onIndexChanged(int newIndex);
}
