package com.zenvelor.capture;

/**
 * Receives a photo taken from the rendered preview, as a GL framebuffer of the given size.
 */
public interface ICameraPictureCallback {
    void onTakenPhoto(int fbo, int width, int height);
}
