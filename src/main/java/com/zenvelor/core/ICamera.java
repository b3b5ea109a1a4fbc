package com.zenvelor.core;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * A camera device: open, preview, focus, flash, zoom, photo.
 */
public interface ICamera {
    int getPreviewDegree();

    void autofocus();

    boolean checkCameraPermission();

    boolean closeCamera();

    boolean closeFlash();

    boolean focus(Rect focusRect);

    Camera getCamera();

    int getCameraState();

    int getMaxZoom();

    boolean isCameraFront();

    boolean isCameraSupported();

    boolean isFlashOpen();

    boolean isFlashSupported();

    boolean isFrontCameraSupported();

    boolean openCamera(boolean isFront);

    boolean openFlash();

    void release();

    void setDisplayLandscapeMode(boolean enableDLMode);

    void setExposureCompensation(float value);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setVideoStabilizationEnable(boolean enable);

    boolean switchCamera();

    boolean takePhoto();

    void updateRefWidthAndHeight(int width, int height);

    boolean zoom(int value);
}
