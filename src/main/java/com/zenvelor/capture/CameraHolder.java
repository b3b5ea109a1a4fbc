package com.zenvelor.capture;

import android.hardware.Camera;

/**
 * Knows the device's cameras and holds the one camera open at a time.
 */
public class CameraHolder {
    private CameraManager.CameraProxy mCameraDevice;
    private int mBackCameraId = -1;
    private int mFrontCameraId = -1;

    public CameraHolder() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && mBackCameraId == -1) {
                mBackCameraId = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && mFrontCameraId == -1) {
                mFrontCameraId = i;
            }
        }
    }

    public int getBackCameraId() {
        return mBackCameraId;
    }

    public int getFrontCameraId() {
        return mFrontCameraId;
    }

    /**
     * Opens the camera, closing the one open before.
     */
    public synchronized CameraManager.CameraProxy open(int cameraId) throws CameraHardwareException {
        release();
        mCameraDevice = CameraManager.open(cameraId);
        return mCameraDevice;
    }

    public synchronized void release() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
        }
    }
}
