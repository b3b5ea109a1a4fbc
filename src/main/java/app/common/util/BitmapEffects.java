/*
 * Produces bitmap effects: a circular center crop, a downscaled and blurred screen-shaped
 * background, and an in-place stack blur. downscaleAndBlur crops the image to the screen's aspect
 * ratio, shrinks it to one eighth and then calls stackBlur with radius 4. stackBlur calls
 * toOpaquePixels first, so its output is always fully opaque.
 */
package app.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapEffects
{
    /**
     * scale always works out to 1, because size equals the edge it is divided by. Only the
     * translation moves the image. For a 200x100 bitmap, size is 100 and dx is (100 - 200) * 0.5 =
     * -50, so the middle 100 columns fill the square.
     */
    public static Bitmap toCircle(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size;
        float scale;
        float dx = 0;
        float dy = 0;
        // Center the bitmap on a square whose side is the shorter edge
        if (width >= height)
        {
            size = height;
            scale = (float) size / (float) height;
            dx = (float) (size - (scale * (float) width)) * 0.5f;
        }
        else
        {
            size = width;
            scale = (float) size / (float) width;
            dy = (float) (size - (scale * (float) height)) * 0.5f;
        }
    
        Bitmap rbmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        RectF rect = new RectF(0f, 0f, (float) size, (float) size);
        Canvas canvas = new Canvas(rbmp);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
    
        shader.setLocalMatrix(matrix);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        // A corner radius of half the side draws a circle. Pixels outside it stay transparent in
        // the ARGB_8888 result.
        canvas.drawRoundRect(rect, size / 2, size / 2, paint);
        return rbmp;
    }
    
    /**
     * Needs nonzero screen dimensions in SystemUtils. If the cropped image is under 8 pixels on a
     * side, the result size is 0, and createBitmap rejects it.
     */
    public static Bitmap downscaleAndBlur(Bitmap bitmap)
    {
        if ((bitmap == null))
        {
            return null;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int screenHeight = SystemUtils.screenHeight;
        int screenWidth = SystemUtils.screenWidth;
        int cropWidth = 0;
        int cropHeight = 0;
        int retWidth = 0;
        int retHeight = 0;
        // This compares aspect ratios without division: true when the image is wider than the
        // screen. Example: screen 1080x1920, image 1000x1000. The cropped width is 1000*1080/1920
        // = 562, so retWidth = 70, retHeight = 125, and cropWidth = (1000 - 562)/2 = 219.
        if ((screenHeight * imgWidth) > (screenWidth * imgHeight))
        {
            retHeight = imgHeight / 8;
            retWidth = ((imgHeight * screenWidth) / screenHeight) / 8;
            cropWidth = (imgWidth - ((imgHeight * screenWidth) / screenHeight)) / 2;
        }
        else
        {
            retWidth = imgWidth / 8;
            retHeight = ((imgWidth * screenHeight) / screenWidth) / 8;
            cropHeight = (imgHeight - ((imgWidth * screenHeight) / screenWidth)) / 2;
        }
        Bitmap ret = Bitmap.createBitmap(retWidth, retHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        // The canvas scale is applied before the offset draw, so the crop offsets are in source
        // pixels.
        canvas.scale(0.125f, 0.125f);
        canvas.drawBitmap(bitmap, -cropWidth, -cropHeight, new Paint(Paint.FILTER_BITMAP_FLAG));
        stackBlur(ret, 4);
        return ret;
    }
    
    /**
     * Pixels with all-zero RGB, whether transparent or opaque black, become opaque white. Every
     * other pixel keeps its RGB and gets alpha 0xff. For example, 0x80102030 becomes 0xff102030.
     */
    public static final int[] toOpaquePixels(int[] pixels)
    {
        final int count = pixels.length;
        final int[] output = new int[count];
        for (int i = 0; i < count; i++)
        {
            if (((0x00ffffff & pixels[i]) == 0))
            {
                output[i] = 0xffffffff;
            }
            else
            {
                output[i] = (0xff000000 | pixels[i]);
            }
        }
        return output;
    }
    
    /**
     * Blurs the bitmap in place. It makes a horizontal pass into the reds, greens and blues
     * arrays, then a vertical pass back into inPixels, each pass using triangle weights. The
     * bitmap must be mutable for setPixels. A radius below 1 leaves it unchanged.
     */
    public static void stackBlur(final Bitmap bitmap, final int radius)
    {
        if (radius < 1)
        {
            return;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int count = width * height;
        final int[] pixels = new int[count];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        final int[] inPixels = toOpaquePixels(pixels);
        final int windowSize = radius + radius + 1;
        final int widthMinus1 = width - 1;
        final int heightMinus1 = height - 1;
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        final int r1 = radius + 1;
        int p;
        final int[] reds = new int[count];
        final int[] greens = new int[count];
        final int[] blues = new int[count];
        final int[] vmin = new int[Math.max(width, height)];
        // (windowSize+1)/2 squared is (radius+1)^2, the sum of the triangle weights. For radius 4
        // this is 1+2+3+4+5+4+3+2+1 = 25.
        int divsum = ((windowSize + 1) >> 1);
        divsum *= divsum;
        // Lookup table dividing a weighted sum by divsum. 256 * divsum entries cover the largest
        // sum, 255 * divsum.
        final int[] dv = new int[256 * divsum];
        for (int i = 0; i < (256 * divsum); i++)
        {
            dv[i] = (i / divsum);
        }
        // Ring buffer holding the RGB values of the pixels currently in the window.
        final int[][] stack = new int[windowSize][3];
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y += 1)
        {
            int routsum = 0, goutsum = 0, boutsum = 0;
            int rinsum = 0, ginsum = 0, binsum = 0;
            int rsum = 0, gsum = 0, bsum = 0;
            // Fills the window around x = 0. Positions left of the edge repeat pixel 0. The outsum
            // totals cover the center and left half, and the insum totals cover the right half.
            for (int i = -radius; i <= radius; i += 1)
            {
                final int p1 = inPixels[yi + Math.min(widthMinus1, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = ((p1 & 0xff0000) >> 16);
                sir[1] = ((p1 & 0x00ff00) >> 8);
                sir[2] = (p1 & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if ((i > 0))
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = radius;
            for (int x = 0; x < width; x += 1)
            {
                reds[yi] = dv[rsum];
                greens[yi] = dv[gsum];
                blues[yi] = dv[bsum];
                // Subtracting the left-half total lowers every weight in the window by one before
                // the next pixel is added.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - radius + windowSize;
                sir = stack[stackstart % windowSize];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // The clamped index of the pixel entering the window depends only on x, so it is
                // computed on the first row and reused.
                if ((y == 0))
                {
                    vmin[x] = Math.min(x + radius + 1, widthMinus1);
                }
                p = inPixels[yw + vmin[x]];
                sir[0] = ((p & 0xff0000) >> 16);
                sir[1] = ((p & 0x00ff00) >> 8);
                sir[2] = (p & 0x0000ff);
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // After the pointer advances, the new center pixel moves from the incoming total
                // to the outgoing total.
                stackpointer = (stackpointer + 1) % windowSize;
                sir = stack[(stackpointer) % windowSize];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi += 1;
            }
            yw += width;
        }
        for (int x = 0; x < width; x += 1)
        {
            int rinsum = 0, ginsum = 0, binsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0;
            int rsum = 0, gsum = 0, bsum = 0;
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i += 1)
            {
                yi = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = reds[yi];
                sir[1] = greens[yi];
                sir[2] = blues[yi];
                rbs = r1 - Math.abs(i);
                rsum += reds[yi] * rbs;
                gsum += greens[yi] * rbs;
                bsum += blues[yi] * rbs;
                if ((i > 0))
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // yp stops advancing at the last row, so window positions below the image repeat
                // the bottom row.
                if ((i < heightMinus1))
                {
                    yp += width;
                }
            }
            yi = x;
            stackpointer = radius;
            for (int y = 0; y < height; y++)
            {
                // Keeps the existing alpha, which toOpaquePixels set to 0xff, and writes the
                // blurred RGB.
                inPixels[yi] = (0xff000000 & inPixels[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackstart = stackpointer - radius + windowSize;
                sir = stack[stackstart % windowSize];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if ((x == 0))
                {
                    // Stores a row offset (row times width), reused for every later column.
                    vmin[y] = Math.min(y + r1, heightMinus1) * width;
                }
                p = x + vmin[y];
                sir[0] = reds[p];
                sir[1] = greens[p];
                sir[2] = blues[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % windowSize;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi += width;
            }
        }
        bitmap.setPixels(inPixels, 0, width, 0, 0, width, height);
    }
}
