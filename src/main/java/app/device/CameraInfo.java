/*
 * Reports the largest camera picture size as a "W*H" string, or as a negative code string: "-1"
 * when the camera permission is missing, "-2" when camera access throws, and "-3" when the camera2
 * path finds no JPEG size. getMaxResolution delegates to the camera2 path. That path scans every
 * camera id and keeps the JPEG output size with the largest pixel area, comparing sizes with
 * AreaComparator. getMaxPictureSize instead opens legacy camera 0, copies its supported sizes and
 * releases it before choosing one.
 */
package app.device;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import config.DebugConfig;

public class CameraInfo
{
    public static String getMaxResolution() {
        return getMaxCamera2Size();
    }
    
    public static String getMaxPictureSize() {
        try {
            final String permission = "android.permission.CAMERA";
            if (!AppInfo.hasPermission(permission)) {
                return "-1";
            }
            final ArrayList<Camera.Size> list = new ArrayList<Camera.Size>();
            final Camera open = Camera.open(0);
            if (open != null) {
                final List<Camera.Size> supportedPictureSizes = open.getParameters().getSupportedPictureSizes();
                if (supportedPictureSizes != null) {
                    list.addAll(supportedPictureSizes);
                }
                open.release();
            }
            Camera.Size size = null;
            for (final Camera.Size size2 : list) {
                if (size == null) {
                    size = size2;
                }
                // A candidate replaces the current size only when both its width and its height
                // are strictly larger; e.g. current 4000x3000 against candidate 4608x2592 is
                // skipped because 2592 is not above 3000.
                if (size.width >= size2.width || size.height >= size2.height) {
                    continue;
                }
                size = size2;
            }
            if (size != null) {
                // Height is printed before width, so 4000x3000 gives "3000*4000", the reverse of
                // the camera2 path's order.
                return String.format("%d*%d", new Object[] { size.height, size.width });
            }
        }
        catch (Throwable t2) {
            return "-2";
        }
        // Reached with the permission held but no sizes collected, e.g. camera 0 opened as null or
        // listed no sizes.
        return "";
    }
    
    @RequiresApi(api = 21)
    public static String getMaxCamera2Size() {
        final String permission = "android.permission.CAMERA";
        if (!AppInfo.hasPermission(permission)) {
            return "-1";
        }
        final CameraManager cameraManager = (CameraManager)AppInfo.getContext().getSystemService("camera");
        Size max = null;
        try {
            final String[] cameraIdList = cameraManager.getCameraIdList();
            for (int length = cameraIdList.length, i = 0; i < length; ++i) {
                // 256 is ImageFormat.JPEG
                final Size[] outputSizes = cameraManager.getCameraCharacteristics(cameraIdList[i]).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(256);
                // A camera without a stream configuration map throws before this check, which the
                // catch turns into "-2".
                if (outputSizes != null) {
                    final Size max2 = Collections.max(Arrays.asList(outputSizes), (Comparator<? super Size>)new AreaComparator());
                    if (max == null) {
                        max = max2;
                    }
                    else {
                        // The running maximum across cameras is re-chosen from the previous best
                        // and this camera's best; e.g. a 12 MP back camera beats an 8 MP front
                        // camera whatever their order.
                        final ArrayList<Size> list = new ArrayList<Size>();
                        list.add(max);
                        list.add(max2);
                        max = Collections.max(list, (Comparator<? super Size>)new AreaComparator());
                    }
                }
            }
        }
        catch (Throwable t) {
            if (DebugConfig.enabled) {
                t.printStackTrace();
            }
            return "-2";
        }
        if (max == null) {
            return "-3";
        }
        return String.format("%d*%d", new Object[] { max.getWidth(), max.getHeight() });
    }
    
    public static class AreaComparator implements Comparator<Size>
    {
        @RequiresApi(api = 21)
        @Override
        public int compare(final Size size, final Size size2) {
            // Areas are multiplied as long so large sizes cannot overflow int, and signum reduces
            // the difference to -1, 0 or 1.
            return Long.signum(size.getWidth() * (long)size.getHeight() - size2.getWidth() * (long)size2.getHeight());
        }
    }
}
