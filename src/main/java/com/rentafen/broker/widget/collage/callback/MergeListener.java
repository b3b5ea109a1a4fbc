/*
 * Callback that receives an array of bitmaps through one method.
 */
package com.rentafen.broker.widget.collage.callback;

import android.graphics.Bitmap;

public interface MergeListener {

    void onMerged(Bitmap[] bitmaps);

}
