package com.zenvelor.capture.screen;

/**
 * States of a screen capture: asking for consent, refused, opened, closed.
 */
public interface IScreenCaptureListener {
    void onScreenCapturePreOpen();

    void onScreenCaptureRefused();

    void onScreenCaptureOpened();

    void onScreenCaptureClosed();
}
