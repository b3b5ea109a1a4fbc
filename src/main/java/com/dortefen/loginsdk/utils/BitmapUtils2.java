/*
 * Decodes image files into bitmaps scaled down to save memory, turns them upright by their EXIF
 * orientation, and can crop them to a centered square or blur them with RenderScript. The decode
 * methods share one sequence. A bounds-only pass reads the image size, calculateSampleSize and
 * computePowerOfTwoSampleSize turn the requested limits into an inSampleSize, and a second pass
 * decodes the pixels. rotateBitmap then applies the angle read by getExifRotationFromPath or
 * getExifRotationFromDescriptor. decodeBitmapFromFileStream works differently: it picks its sample
 * size from the file's byte count, using the static fields fileSize and mimeType, which keep their
 * values between calls.
 */
package com.dortefen.loginsdk.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

import com.dortefen.loginsdk.log.LOGGER;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import login2.LoginSettings;

public final class BitmapUtils2 {

    /**
     * Byte budgets per step of inSampleSize in decodeBitmapFromFileStream. PNG gets four times the
     * JPEG budget, so a PNG of the same byte size is sampled less.
     */
    public static final int JPEG_BYTE_LIMIT = 102400;
    public static final int PNG_BYTE_LIMIT = 409600;
    /**
     * Set by decodeBitmapFromFileStream from the opened stream. If opening fails, the value left
     * by an earlier call sets the sample size.
     */
    public static int fileSize;
    /**
     * Only the exact value "image/png" selects the PNG budget; every other value selects the JPEG
     * budget.
     */
    public static String mimeType = "";

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Returns the larger of two estimates. candidateW is the factor that brings the pixel count
     * down to reqHeight pixels, and candidateH is how many times reqWidth fits into the shorter
     * side. When reqWidth is -1 the result is candidateW alone, and when both are -1 it is 1.
     * Example: a 4000x3000 image with reqWidth 500 and reqHeight 1000000 gives candidateW =
     * ceil(sqrt(12)) = 4 and candidateH = min(8, 6) = 6, so 6 is returned.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        double w = options.outWidth;
        double h = options.outHeight;
        int candidateW = reqHeight == -1 ? 1 : (int)Math.ceil(Math.sqrt( w*h / (double)reqHeight));
        // When reqWidth is -1 this 128 never reaches the caller, because every path below then
        // returns candidateW.
        int candidateH = reqWidth == -1 ? 128 : (int) Math.min(Math.floor(w / (reqWidth)), Math.floor(h / (reqWidth)));
        if(candidateH < candidateW) {
            return candidateW;
        }
        if(reqHeight == -1 && reqWidth == -1){
            return 1;
        }
        if(reqWidth == -1){
            return candidateW;
        }

        return candidateH;
    }

    /**
     * Maps the EXIF orientation tag to the angle rotateBitmap applies: 0, 90, 180 or 270. An
     * unreadable descriptor, a missing tag and the mirrored orientations all give 0.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static int getExifRotationFromDescriptor(FileDescriptor pathDes) {
        ExifInterface exif = null;
        int rotate = 0;

        try {
            exif = new ExifInterface(pathDes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int pRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (pRotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:break;
            }
        }
        return rotate;
    }

    /**
     * Same mapping as getExifRotationFromDescriptor, but it opens the file by path and carries no
     * API-level annotation.
     */
    public static int getExifRotationFromPath(String path) {
        ExifInterface exif = null;
        int rotate = 0;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (exif != null) {
            int pRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    0);
            switch (pRotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:break;
            }
        }
        return rotate;
    }

    /**
     * Returns a blurred copy at 40% of the input size, not at the input size; a 1000x600 bitmap
     * comes back as 400x240. The input is not recycled. radius goes straight to
     * ScriptIntrinsicBlur, which accepts values above 0 up to 25. On any Throwable the error is
     * logged and fastBitmap is returned as it stands: null if the failure came before the copy,
     * otherwise a downscaled copy that may not be blurred.
     */
    @RequiresApi(17)
    public static Bitmap blurBitmap(Bitmap bitmap, float radius) {
        RenderScript renderScript = null;
        Bitmap fastBitmap = null;
        try {
            final float BITMAP_SCALE = 0.4f;
            int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
            int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);
            Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            fastBitmap = Bitmap.createBitmap(inputBitmap);
            // Needs the application context held by LoginSettings. The finally block destroys the
            // RenderScript context whether the blur succeeded or not.
            renderScript = RenderScript.create(LoginSettings.appContext);
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript, fastBitmap);
            script.setRadius(radius);
            script.setInput(tmpIn);
            script.forEach(tmpOut);
            tmpOut.copyTo(fastBitmap);
        } catch (Throwable e) {
            e.printStackTrace();
            LOGGER.d("blurBitmap","blurBitmap error",e);
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
        }

        return fastBitmap;

    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        // null passes straight through, so the decode methods can hand over a failed decode
        // without checking it first.
        if (bitmap == null) {
            return null;
        }

        /** 旋转 **/
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // Once a rotated copy exists, the source is recycled. Callers must keep only the
            // returned bitmap; only when rotate is 0 is it the same object that was passed in.
            bitmap.recycle();
            return newBM;
        }

        return bitmap;
    }

    /**
     * Decodes from an open file descriptor in the same two passes as
     * decodeBitmapWithConfigAndRotation. Returns null when the bounds pass reads no size, or when
     * decoding or rotating runs out of memory.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Bitmap decodeSampledBitmapFromDescriptor(
            FileDescriptor pathDes, int reqWidth, int reqHeight,
            Bitmap.Config config, boolean needRotate) {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(pathDes, null, options);

            // The bounds pass reports -1 for the size of data it cannot decode, so an unreadable
            // file stops here before any pixels are allocated.
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }

            // For example, an estimate of 6 from calculateSampleSize becomes 8 here, so each side
            // is decoded at 1/8.
            options.inSampleSize = computePowerOfTwoSampleSize(options,
                    reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = config;

            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pathDes, null,
                    options);

            int rotate = 0;
            if (needRotate) {
                rotate = getExifRotationFromDescriptor(pathDes);
            }
            bitmap = rotateBitmap(bitmap, rotate);

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }



    /**
     * Center square of the file, turned by its EXIF orientation. outWidth and outHeight are the
     * sample-size limits, not the size of the output.
     */
    public static Bitmap decodeSquareBitmap(String path,int outWidth,int outHeight){
        return decodeSquareBitmapWithRotation(path,outWidth,outHeight,true);
    }

    /**
     * 加载图片，设置格式
     */
    public static Bitmap decodeBitmapWithConfig(String path, int reqWidth,
                                                int reqHeight, Bitmap.Config config) {
        return decodeBitmapWithConfigAndRotation(path, reqWidth, reqHeight, config, true);
    }

    /**
     * Differs from decodeSquareBitmapWithRotation only in using the given config and keeping the
     * full frame instead of cropping to a square.
     */
    public static Bitmap decodeBitmapWithConfigAndRotation(String path, int reqWidth,
                                                int reqHeight, Bitmap.Config config, boolean needRotate) {
        int rotate = 0;
        // The angle is read before decoding, so a file whose orientation cannot be read is still
        // decoded, just not turned.
        if (needRotate) {
            rotate = getExifRotationFromPath(path);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }

            options.inSampleSize = computePowerOfTwoSampleSize(options,
                    reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = config;

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            bitmap = rotateBitmap(bitmap, rotate);

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSquareBitmapWithRotation(String path, int reqWidth,
                                                int reqHeight, boolean needRotate) {
        int rotate = 0;
        if (needRotate) {
            rotate = getExifRotationFromPath(path);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }

            options.inSampleSize = computePowerOfTwoSampleSize(options,
                    reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            bitmap = rotateBitmap(bitmap, rotate);
            if(bitmap == null ){
                return null;
            }
            Bitmap c;
            // The crop uses the dimensions after rotation. A 300x500 portrait keeps rows 100 to
            // 399, giving 300x300; a 500x300 landscape keeps columns 100 to 399.
            if(bitmap.getHeight() > bitmap.getWidth()){
                c = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-bitmap.getWidth())/2, bitmap.getWidth(), bitmap.getWidth());
            }else if(bitmap.getHeight() < bitmap.getWidth()){
                c = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-bitmap.getHeight())/2, 0, bitmap.getHeight(), bitmap.getHeight());
            }else{
                c = bitmap;
            }

            // The full frame is recycled only when a new cropped bitmap was made; a square input
            // is returned as is.
            if(c != bitmap ){
                bitmap.recycle();
            }

            return c;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 动态计算比例
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options,
                                                   int minSideLength, int maxNumOfPixels) {
        // Rounds the estimate up to a power of two when it is at most 8, and up to a multiple of 8
        // above that: 3 becomes 4, 8 stays 8, 13 becomes 16, 17 becomes 24. An estimate of 0 or
        // less gives 1.
        int initialSize = calculateSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }


    /**
     * Uses one step of inSampleSize per full byte budget in the file, with a minimum of 1. A
     * 350000-byte JPEG gives 350000 / 102400 = 3. BitmapFactory rounds sample sizes that are not
     * powers of two down, so 3 decodes at half size.
     */
    public static Bitmap decodeBitmapFromFileStream(String path) {
        Bitmap bitMap = null;
        FileInputStream fs = null;
        try {
            System.gc();
            fs = new FileInputStream(new File(path));
            fileSize = fs.available();
            System.gc();
        } catch (Exception e) {
            // 打开失败时仍按已记录的大小尝试解码
        } finally {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int BYTE_LIMIT = (mimeType.equals("image/png")) ? PNG_BYTE_LIMIT : JPEG_BYTE_LIMIT;
            int blockSize = fileSize / BYTE_LIMIT;
            if (blockSize <= 0){
                blockSize = 1;
            }
            opts.inSampleSize = blockSize;
            try {
                // The inner finally closes the stream whether decoding returns a bitmap, returns
                // null or throws.
                bitMap = BitmapFactory.decodeStream(fs, new Rect(), opts);
            } finally {
                if (fs != null){
                    try {
                        fs.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return bitMap;
    }
}
