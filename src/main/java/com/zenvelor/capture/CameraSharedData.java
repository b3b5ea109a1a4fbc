package com.zenvelor.capture;

/**
 * The camera state the camera thread and the renderer share.
 */
public class CameraSharedData {
    public volatile int cameraId;
    public volatile boolean isFrontCamera;
    public volatile int previewWidth;
    public volatile int previewHeight;
    public volatile int previewDegrees;
}
