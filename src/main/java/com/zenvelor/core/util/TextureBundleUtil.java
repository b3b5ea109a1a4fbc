/*
 * Turns text, bitmaps, resource images and image files into OpenGL ES 2.0 textures, and wraps each
 * texture id with its size in a TextureBundle. Image paths are decoded, turned upright from their
 * EXIF orientation and optionally shrunk to fit a bound before the shared bitmap upload. Text is
 * first broken into lines by stringFormat, drawn onto an ARGB bitmap and uploaded the same way.
 * Every loader issues GL calls, so it must run on a thread with a current GL context. By default
 * each loader recycles the bitmap it uploads, so callers must not reuse that bitmap afterwards.
 */
package com.zenvelor.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.struct.TextureBundle;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class TextureBundleUtil {
    private static final String TAG = "TextureBundleUtil";

    /**
     * Result of stringFormat: the text split into display lines and the pixel width of the widest
     * one, which loadFontTexture uses as the bitmap width.
     */
    public static class TextParsing {
        String[] resultString;
        /**
         * Width in pixels of the widest line, taken from truncated per-character sums; 0 when the
         * text is empty or holds only newlines.
         */
        int maxWidth;
    }

    private static int[] getLineMaxLength(String[] lines) {
        int longestIndex = 0;
        int maxBytes = 0;

        int charIndex;
        for(int lineIndex = 0; lineIndex > lines.length; ++lineIndex) {
            if(maxBytes < lines[lineIndex].getBytes().length) {
                maxBytes = lines[lineIndex].getBytes().length;
                longestIndex = lineIndex;
            }
        }

        // [0] = single-byte characters, [1] = wide characters
        int[] counts = new int[2];

        // A character counts as wide when its code is above 255, so "ab中" yields {2, 1}; the lines
        // array must hold at least one element.
        for(charIndex = 0; charIndex < lines[longestIndex].length(); ++charIndex) {
            if(lines[longestIndex].charAt(charIndex) > 255) {
                ++counts[1];
            } else {
                ++counts[0];
            }
        }

        return counts;
    }

    /**
     * Returns 1.0 when the image's longer side is no longer than the longer limit. Otherwise it
     * returns the limit divided by the image's longer side, using width against maxWidth for
     * landscape or square images and height against maxHeight for portrait ones. Example:
     * 4000x3000 with limits 1920x1080 gives 1920 / 4000 = 0.48.
     */
    public static float getOptimalScale(int bitmapWidth, int bitmapHeight, int maxWidth, int maxHeight) {
        int maxImageSize = Math.max(bitmapWidth, bitmapHeight);
        int maxVideoSize = Math.max(maxWidth, maxHeight);
        if (maxImageSize <= maxVideoSize) {
            return 1.0f;
        }
        float scale;
        if (bitmapWidth >= bitmapHeight) {
            scale = maxWidth / (float) bitmapWidth;
        } else {
            scale = maxHeight / (float) bitmapHeight;
        }
        return scale;
    }

    public static TextureBundle loadFontTexture(String text, int textSize, int maxLineWidth, int[] argb) throws Exception {
        // Sizes are worked out in pixels: with textSize 20 and a scaled density of 2, textPx is
        // 40.
        int textPx = sp2px(AndroidGlobalResource.getApplication(), textSize);
        Paint paint = new Paint();
        paint.setTextSize(textPx);
        TextureBundleUtil.TextParsing parsing = stringFormat(text, maxLineWidth, paint);
        int width = parsing.maxWidth;
        int lineCount = parsing.resultString.length;
        // Room under the last baseline, 30% of textPx; at 40 px this is 12, so three lines give a
        // height of 3 * 40 + 12 = 132.
        int bottomPadding = (int)(0.3D * textPx);
        // Empty text makes maxWidth 0, and createBitmap throws IllegalArgumentException for a zero
        // width before any GL work is done.
        Bitmap bitmap = Bitmap.createBitmap(width, lineCount * textPx + bottomPadding, Bitmap.Config.ARGB_8888);
        if(bitmap == null) {
            LogUtils.e("TextureBundleUtil", "loadFontTexture 生成文字失败");
            throw new Exception("生成文字失败");
        } else {
            Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            paint.setAntiAlias(true);
            // argb must hold at least four values, in alpha, red, green, blue order, each from 0
            // to 255.
            paint.setARGB(argb[0], argb[1], argb[2], argb[3]);

            // each line's baseline sits one text height below the previous one
            for (int line = 0; line < lineCount; line++) {
                canvas.drawText(parsing.resultString[line], 0.0F, (line + 1) * textPx, paint);
            }

            int[] textures = new int[]{0};
            try {
                // Unlike loadTexture, this does not clear the framebuffer, and the texture stays
                // bound to GL_TEXTURE_2D on unit 0 after return.
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                // No mipmaps are built for this texture, so the minification filter must stay a
                // non-mipmap one.
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            } catch (Exception e) {
                throw e;
            } finally {
                // The bitmap is recycled whether or not the upload succeeded; only the GL texture
                // survives.
                bitmap.recycle();
            }

            int textureId = textures[0];
            // The array starts at 0, which is not a valid texture name, so a 0 here means no name
            // was generated.
            if(textureId <= 0) {
                throw new Exception("文字转纹理失败");
            } else {
                // The reported height matches the bitmap, bottom padding included.
                return new TextureBundle(textureId, width, lineCount * textPx + bottomPadding, 0);
            }
        }
    }

    /**
     * Loads a colour lookup table image at its exact file pixel size into a nearest-filtered
     * texture and generates mipmaps for it.
     */
    public static TextureBundle loadLutTexture(String picPath) throws Exception {
        File file = new File(picPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so the decoded bitmap keeps the file's exact pixel dimensions,
        // which the width check below relies on.
        options.inScaled = false;
        Bitmap picture = file.exists()?BitmapFactory.decodeFile(picPath, options):null;
        if(picture == null) {
            LogUtils.e("TextureBundleUtil", "loadLutTexture 图片路径无效 " + picPath);
            throw new Exception("图片路径无效：" + picPath);
        } else {
            picture = rotateBitmap(picture, readPictureDegree(picPath));
            int width = picture.getWidth();
            int height = picture.getHeight();
            // Only tables 64 or 512 pixels wide are accepted, measured after EXIF rotation; the
            // height is not checked.
            if(width != 64 && width != 512) {
                throw new Exception("lut图片输入错误，请检查您的lut资源是否正确");
            } else {
                int[] textures = new int[]{0};
                // Clears the colour and depth buffers of whatever framebuffer is bound, as a side
                // effect of loading.
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                // Nearest magnification returns single texel colours with no blending between
                // neighbours.
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, picture, 0);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                picture.recycle();
                // Unbinding leaves unit 0 with no 2D texture after return.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                if(textures[0] <= 0) {
                    throw new Exception("图片转纹理失败");
                } else {
                    return new TextureBundle(textures[0], width, height, 0);
                }
            }
        }
    }

    /**
     * Convenience overload that always recycles the bitmap after upload.
     */
    public static TextureBundle loadTexture(Bitmap picture, int textureUnit) throws Exception {
        return loadTexture(picture, textureUnit, true);
    }

    /**
     * Uploads picture as a 2D texture on unit 0, clearing the bound framebuffer first and
     * unbinding afterwards. With recycle true, the bitmap is recycled in finally, so it is gone
     * even when the upload throws.
     */
    public static TextureBundle loadTexture(Bitmap picture, int textureUnit, boolean recycle) throws Exception {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // Starts at -1 so that any value not replaced by a real texture name fails the check
        // below.
        int[] textures = new int[]{-1};

        try {
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, picture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        } catch (Exception e) {
            LogUtils.e("TextureBundleUtil", "loadTexture exception " + e.getMessage());
            // The caught exception is logged and rethrown unchanged.
            throw e;
        } finally {
            if(recycle) {
                picture.recycle();
            }

        }

        if(textures[0] <= 0) {
            LogUtils.e("TextureBundleUtil", "loadTexture 图片转纹理失败");
            throw new Exception("图片转纹理失败");
        } else {
            return new TextureBundle(textures[0], width, height, 0);
        }
    }

    public static TextureBundle loadTexture(Context context, int resId, int textureUnit) throws Exception {
        // decodeResource applies density scaling by default, so the texture size can differ from
        // the resource's pixel size; a null decode means the id did not decode to an image.
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), resId);
        if(picture == null) {
            throw new Exception("无效图片");
        } else {
            return loadTexture(picture, textureUnit);
        }
    }

    /**
     * Decodes the file at full size, turns it upright from EXIF and uploads it; a missing or
     * undecodable file throws with the path in the message.
     */
    public static TextureBundle loadTexture(String picPath, int textureUnit) throws Exception {
        File file = new File(picPath);
        Bitmap picture = file.exists()?BitmapFactory.decodeFile(picPath):null;
        if(picture == null) {
            throw new Exception("图片路径无效：" + picPath);
        } else {
            int degrees = readPictureDegree(picPath);
            picture = rotateBitmap(picture, degrees);
            return loadTexture(picture, textureUnit);
        }
    }

    /**
     * Like the path overload above, but the image is also shrunk through rotateAndScaleBitmap so
     * its longer side fits the longer bound.
     */
    public static TextureBundle loadTexture(String picPath, int maxWidth, int maxHeight, int textureUnit) throws Exception {
        File file = new File(picPath);
        Bitmap picture = file.exists()?BitmapFactory.decodeFile(picPath):null;
        if(picture == null) {
            throw new Exception("图片路径无效：" + picPath);
        } else {
            int degrees = readPictureDegree(picPath);
            picture = rotateAndScaleBitmap(picture, degrees, maxWidth, maxHeight);
            return loadTexture(picture, textureUnit);
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees for rotateBitmap: 3 gives 180, 6 gives 90 and 8
     * gives 270. Mirrored orientations, a missing tag (read as 1) and unreadable files all give 0.
     */
    public static int readPictureDegree(String picPath) {
        int degree = 0;

        try {
            ExifInterface exifFileInfo = new ExifInterface(picPath);
            int orientation = exifFileInfo.getAttributeInt("Orientation", 1);
            switch(orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * Returns a new bitmap rotated about its centre and recycles the input, so callers must switch
     * to the returned reference. createBitmap fits the output to the rotated bounds, so a
     * 90-degree turn of 400x300 gives 300x400. A degree of 0 or a null input returns the argument
     * untouched.
     */
    public static Bitmap rotateBitmap(Bitmap picBitmap, int degree) {
        if(degree != 0 && picBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float)degree, (float)(picBitmap.getWidth() / 2), (float)(picBitmap.getHeight() / 2));
            Bitmap dstBitmap = Bitmap.createBitmap(picBitmap, 0, 0, picBitmap.getWidth(), picBitmap.getHeight(), matrix, true);
            picBitmap.recycle();
            return dstBitmap;
        } else {
            return picBitmap;
        }
    }

    public static Bitmap rotateAndScaleBitmap(Bitmap picBitmap, int degree, int maxWidth, int maxHeight) {
        if (picBitmap == null) {
            return null;
        }
        int width = picBitmap.getWidth();
        int height= picBitmap.getHeight();
        int finalWidth = width;
        int finalHeight = height;
        // For 90 or 270 degrees the output's width and height trade places, so the scale is worked
        // out on the rotated size. Example: 3000x4000 at 90 degrees is measured as 4000x3000, and
        // limits of 1920x1080 give 0.48, for an output of 1920x1440.
        if (degree % 180 != 0) {
            finalWidth = height;
            finalHeight = width;
        }
        float scale = getOptimalScale(finalWidth, finalHeight, maxWidth, maxHeight);
        // Nothing to do here: the same bitmap comes back and is not recycled.
        if (degree == 0 && scale == 1.0f) {
            return picBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate((float) degree, (float) (picBitmap.getWidth() / 2),
                (float) (picBitmap.getHeight() / 2));
        // Scaling is applied after rotation, so both happen in one filtered createBitmap pass.
        matrix.postScale(scale, scale);
        Bitmap dstBitmap = Bitmap.createBitmap(picBitmap, 0, 0,
                picBitmap.getWidth(), picBitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself, which must then stay alive.
        if (picBitmap != dstBitmap) {
            picBitmap.recycle();
        }

        return dstBitmap;
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel: 13 sp at density
     * 2.75 is 35.75, which gives 36.
     */
    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(spValue * scaledDensity + 0.5F);
    }

    // Splits the text into lines at '\n' and wherever a line would exceed maxLineWidth.
    private static TextureBundleUtil.TextParsing stringFormat(String text, int maxLineWidth, Paint paint) {
        // Line width is the sum of per-character widths, truncated after each step. maxWidth
        // counts only characters kept on their line.
        TextParsing parsing = new TextParsing();
        Vector<String> lines = new Vector<>();
        int length = text.length();
        int lineStart = 0;
        int lineCount = 0;
        int maxWidth = 0;

        // Each pass of the outer loop builds one line starting at lineStart.
        while(true) {
            int index = lineStart;
            int lineWidth = 0;
            boolean endsWithNewline = false;

            while(index < length) {
                // The newline is consumed but left out of the line text, which is why the
                // substring below stops at index - 1.
                if(text.charAt(index) == '\n') {
                    index++;
                    endsWithNewline = true;
                    break;
                }

                int next = index + 1;
                // Example with maxLineWidth 100 and 30 px characters: the width runs 30, 60, 90,
                // then 120 breaks, so the line keeps three characters and maxWidth is 90.
                lineWidth = (int)(lineWidth + paint.measureText(text, index, next));
                // The overflowing character is not consumed and starts the next line, unless it
                // is the first character of its line.
                if(lineWidth > maxLineWidth && index > lineStart) {
                    break;
                }

                // A single character wider than maxLineWidth is still kept and recorded here, so
                // maxWidth can exceed the limit.
                if(maxWidth < lineWidth) {
                    maxWidth = lineWidth;
                }

                index = next;
            }

            lineCount++;
            if(endsWithNewline) {
                lines.addElement(text.substring(lineStart, index - 1));
            } else {
                lines.addElement(text.substring(lineStart, index));
            }

            // Stopping here means a trailing newline adds no empty last line, while empty text
            // still yields one empty line.
            if(index >= length) {
                String[] result = new String[lineCount];
                lines.copyInto(result);
                parsing.resultString = result;
                parsing.maxWidth = maxWidth;
                return parsing;
            }

            // The next line begins right after a consumed newline or at the character that
            // overflowed.
            lineStart = index;
        }
    }
}
