/*
 * Loads an image by URL and reports the Bitmap or an error through LoadCallback.
 */
package com.dortefen.android.wrtckit.callback;

import android.graphics.Bitmap;

public interface ImageLoader {

    void load(String imageUrl, LoadCallback callback);

    interface LoadCallback {

        void onImageLoaded(Bitmap bitmap, boolean immediately);

        void onError();
    }
}
