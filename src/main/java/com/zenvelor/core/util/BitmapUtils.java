package com.zenvelor.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Bitmap helpers for taken photos.
 */
public class BitmapUtils {

    /**
     * Decodes a JPEG photo, turns it by angle degrees (mirrored when flip is 1), crops its centre
     * to the aspect of width x height and scales it to that size.
     */
    public static Bitmap makeBitmapCropAndRotate(byte[] data, int width, int height, int angle, int flip) {
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (flip == 1) {
            matrix.postScale(-1f, 1f);
        }
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        float want = (float) width / height;
        int cropW = turned.getWidth();
        int cropH = turned.getHeight();
        if ((float) cropW / cropH > want) {
            cropW = Math.round(cropH * want);
        } else {
            cropH = Math.round(cropW / want);
        }
        Bitmap cropped = Bitmap.createBitmap(turned, (turned.getWidth() - cropW) / 2,
                (turned.getHeight() - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
