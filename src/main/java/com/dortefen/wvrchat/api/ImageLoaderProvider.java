package com.dortefen.wvrchat.api;

import android.graphics.Bitmap;

/** The host app's image loader, for the avatars of the VR call screens. */
public interface ImageLoaderProvider {
    void loadImage(String url, ImageListener listener);

    interface ImageListener {
        void onResponse(Bitmap bitmap);

        void onError();
    }
}
