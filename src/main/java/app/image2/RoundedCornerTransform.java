/*
 * Glide bitmap transformation that center-crops the source to the requested output aspect ratio
 * and paints the crop with rounded corners, optionally leaving chosen corners square. The crop
 * keeps source pixels at their own scale, so the result has the crop's size rather than outWidth
 * by outHeight. The corner radius is therefore scaled by the ratio of crop height to output
 * height. Pixels come from a clamped bitmap shader shifted so the crop is centered, and the target
 * bitmap is taken from Glide's pool and returned wrapped for that pool.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornerTransform implements Transformation<Bitmap> {
    public float radius;
    public BitmapPool bitmapPool;

    public boolean squareTopLeft;
    public boolean squareTopRight;
    public boolean squareBottomLeft;
    public boolean squareBottomRight;

    public RoundedCornerTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap source = resource.get();
        int width;
        int height;
        // Landscape output first tries the full source width, and if the matching height is taller
        // than the source it uses the full height instead. Example: a 1000×800 source with 400×200
        // output gives 1000×500, while a 1000×400 source gives 800×400.
        if (outWidth > outHeight) {
            width = source.getWidth();
            height = (int) (source.getWidth() * (outHeight / (float) outWidth));
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (source.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            // Portrait output mirrors this, starting from the full height. Example: a 600×1000
            // source with 200×400 output gives 500×1000.
            width = (int) (source.getHeight() * (outWidth / (float) outHeight));
            height = source.getHeight();
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (source.getWidth() * (outHeight / (float) outWidth));
            }
        } else {
            // A square output takes the shorter source side for both sides. Example: an 800×600 source
            // gives a 600×600 crop.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }
        // 按裁剪后的高度缩放圆角半径，不修改原始半径
        float radius = this.radius * (height / (float) outHeight);
        // ARGB_8888 keeps an alpha channel, so the cut-away corners can stay transparent. A fresh
        // bitmap is made if the pool returns null.
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Taking half the leftover on each axis centers the crop. For example, the 1000×500 crop
        // of a 1000×800 source shifts up by 150.
        int dx = (source.getWidth() - width) / 2;
        int dy = (source.getHeight() - height) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());

        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Each square corner repaints a radius-sized square over its rounded corner with the same
        // shader, which fills that corner back in.
        if (squareTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), paint);
        }
        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    /**
     * The flags are read on every transform call, so they apply to each transform run after they
     * are set.
     */
    public void setSquareCorners(boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft, boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
