package com.dortefen.android.wrtckit.api;

import android.graphics.Bitmap;

/**
 * Loads the avatars of the call screens; the app hands one in (CallChatBridge).
 */
public interface ImageLoaderProvider {

    interface ImageListener {
        void onResponse(Bitmap bitmap, boolean isImmediate);

        void onError();
    }

    void loadImage(String url, ImageListener listener);
}
