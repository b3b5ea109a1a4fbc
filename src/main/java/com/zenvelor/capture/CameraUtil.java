package com.zenvelor.capture;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.List;

/**
 * Camera1 geometry: display rotation, preview orientation, and choosing preview, picture and
 * frame-rate settings.
 */
public class CameraUtil {

    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The degrees the preview turns so that it stands upright on a display turned by
     * degrees (the platform's formula, front cameras mirrored).
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * For short clips: the size nearest the asked one (ref width x height, as displayed) among
     * those of the screen's aspect, else the nearest overall.
     */
    public static Camera.Size getOptimalPreviewSizeMars(Activity activity, int orientation,
                                                        List<Camera.Size> sizes, int refWidth, int refHeight) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        boolean turned = orientation == 90 || orientation == 270;
        int wantW = turned ? refHeight : refWidth;
        int wantH = turned ? refWidth : refHeight;
        if (wantW <= 0 || wantH <= 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            wantW = Math.max(metrics.widthPixels, metrics.heightPixels);
            wantH = Math.min(metrics.widthPixels, metrics.heightPixels);
        }
        Camera.Size best = pick(sizes, wantW, wantH, 0.05);
        return best != null ? best : pick(sizes, wantW, wantH, Double.MAX_VALUE);
    }

    /**
     * For long videos: the camera's preferred video size when it has the screen's aspect, else
     * the size of that aspect nearest the screen.
     */
    public static Camera.Size getOptimalPreviewSizeMercury(Activity activity, List<Camera.Size> sizes,
                                                           Camera.Size preferred, int cameraId) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int wantW = Math.max(metrics.widthPixels, metrics.heightPixels);
        int wantH = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (preferred != null && Math.abs((double) preferred.width / preferred.height - (double) wantW / wantH) < 0.05) {
            return preferred;
        }
        Camera.Size best = pick(sizes, wantW, wantH, 0.05);
        return best != null ? best : pick(sizes, wantW, wantH, Double.MAX_VALUE);
    }

    /**
     * The size of the same aspect as width x height nearest in height.
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || height == 0) {
            return null;
        }
        return pick(sizes, width, height, 0.05);
    }

    private static Camera.Size pick(List<Camera.Size> sizes, int width, int height, double aspectTolerance) {
        double target = (double) width / height;
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - target) > aspectTolerance) {
                continue;
            }
            int diff = Math.abs(size.height - height) + Math.abs(size.width - width);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The range with the highest maximum, preferring the one that lets the rate drop least.
     */
    public static int[] getOptimalPreviewFps(List<int[]> ranges) {
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        int[] best = null;
        for (int[] range : ranges) {
            if (best == null || range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] > best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                    || (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                    && range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] > best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
                best = range;
            }
        }
        return best;
    }
}
