package com.zenvelor.capture;

import android.content.Context;

import com.zenvelor.core.ICamera;
import com.zenvelor.core.ICameraListener;

/**
 * Makes the camera a recorder captures from.
 */
public class CameraCaptureFactory {

    /**
     * A Camera1 capture sized for refWidth x refHeight; preview frames are delivered to the
     * listener when usePreviewCallback is set.
     */
    public static ICamera createVideoCapture(Context context, ICameraListener listener, int refWidth,
                                             int refHeight, boolean usePreviewCallback) {
        return new CameraController(context, listener, refWidth, refHeight, usePreviewCallback);
    }
}
