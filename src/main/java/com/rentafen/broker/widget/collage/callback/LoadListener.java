/*
 * Callback with a start hook and a hook that receives a bitmap.
 */
package com.rentafen.broker.widget.collage.callback;

import android.graphics.Bitmap;

public interface LoadListener {

    void onStart();

    void onLoaded(Bitmap bitmap);

}
