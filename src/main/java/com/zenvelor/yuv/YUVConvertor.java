/*
 * Declares static native methods, each taking a byte buffer with its width, height, a vertical
 * flip flag and a rotation in degrees, and returning a byte array, plus an output resolution
 * setter. Their code comes from the library that the static block loads through YUVLoader.
 */
package com.zenvelor.yuv;

import com.zenvelor.core.IUnProguard;

public class YUVConvertor implements IUnProguard {

    private final static String TAG = "YUVConvertor";

    static {
        YUVLoader.loadLibrariesOnce();
    }

    public static native byte[] RGBAToI420(byte[] bytes, int width, int height, boolean verticalFlip, int rotateDegree);

    public static native byte[] RGBAToNV12(byte[] bytes, int width, int height, boolean verticalFlip, int rotateDegree);

    public static native byte[] RGBAToNV21(byte[] bytes, int width, int height, boolean verticalFlip, int rotateDegree);

    public static native byte[] RGBToI420(byte[] bytes, int width, int height, boolean verticalFlip, int rotateDegree);

    public static native byte[] RGBToNV21(byte[] bytes, int width, int height, boolean verticalFlip, int rotateDegree);

    public static native byte[] NV21ToNV12(byte[] bytes, int width, int height, boolean verticalFlip, int rotateDegree);

    public static native byte[] NV21ToI420(byte[] bytes, int width, int height, boolean verticalFlip, int rotateDegree);

    public static native void setOutputResolution(int width, int height);

}
