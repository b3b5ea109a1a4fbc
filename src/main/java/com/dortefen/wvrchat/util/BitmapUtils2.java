package com.dortefen.wvrchat.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/** The avatar of the VR call screens: round, and as a darkened blurry background. */
public class BitmapUtils2 {

    public static Bitmap toAvatarBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return round;
    }

    /** Scaled down to a few pixels and back up (a blur), with a dark veil for the white text. */
    public static Bitmap toBackgroundBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(source, 8, 8, true);
        Bitmap background = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(background).drawColor(Color.argb(128, 0, 0, 0));
        return background;
    }
}
