package com.zenvelor.core;

/**
 * Callbacks of an ICamera.
 */
public interface ICameraListener {
    void onError(int what, String error);

    void onGetCameraOptimalSize(int width, int height);

    void onPreviewFrame(byte[] data, int size, int width, int height, boolean isFrontCamera);

    void onPreviewSizeConfirmed(int width, int height, int previewRotation);

    void onCameraPreOpen();

    void onTakenPhoto(byte[] data, int size);

    void onCameraOpened(boolean success);

    void onCameraClosed(boolean success);

    void onCameraSwitched(boolean success);

    void onAutoFocus(boolean success);

    void onCameraPreviewed(boolean success);

    void onFlashOpened();

    void onFlashClosed();
}
