/*
 * Builds one group avatar bitmap from up to four member images, as an implementation of
 * AvatarLoader.AvatarCombiner. combine first fills any missing image with a default avatar and
 * paints a white square or circle as the base. It then switches the paint to SRC_ATOP so each
 * image is drawn only over that base, which clips the images to the circle in circular mode. Each
 * image goes into a slot chosen by how many responses there are, and getCropRect supplies a
 * centered source region for every draw. width, height and circular are public and read on every
 * combine call.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.image.AvatarLoader;

import com.android.gmacs.R;

import java.util.ArrayList;

/**
 * 合成头像的算法
 * 1. 图片中央有1dp空白区
 * 2. 1-4人分别排布
 */
public class AvatarRenderer implements AvatarLoader.AvatarCombiner {
    /**
     * Output size in pixels, and also the target ratio passed to getCropRect for every image, so
     * all sources are cropped to the whole avatar's shape.
     */
    public int width;
    public int height;
    /**
     * When true, the base, and with it every drawn image, is a circle of radius height/2 centered
     * in the bitmap, and a thin gray ring is stroked on top.
     */
    public boolean circular = false;

    public AvatarRenderer(int width, int height, boolean circular) {
        this.width = width;
        this.height = height;
        this.circular = circular;
    }

    /**
     * Response counts outside 1 to 4 leave only the white base. Null bitmaps in the list are
     * replaced in place, so callers see the default avatar in those responses afterwards.
     */
    @Override
    public Bitmap combine(ArrayList<AvatarLoader.ImageResponse> responses) {
        float centerX = width / 2f;
        float centerY = height / 2f;
        // Half of 1dp on each side of the center lines, so neighbouring slots are separated by a
        // 1dp gap; for a 100px bitmap, the top-left slot of the four-image layout ends at 50 -
        // padding.
        float padding = UiUtil.dpToPx(1.0f) / 2.0f;
        Canvas canvas = null;

        Bitmap defaultBitmap = null;
        // The default avatar is decoded at most once per call and shared by every response without
        // a bitmap, so the draws below never get null.
        for (AvatarLoader.ImageResponse response : responses) {
            if (response.getBitmap() == null) {
                if (defaultBitmap == null) {
                    defaultBitmap = BitmapFactory.decodeResource(DeviceUtil.appContext.getResources(), R.drawable.gmacs_ic_default_avatar);
                }
                response.setBitmap(defaultBitmap);
            }
        }

        // 创建空bitmap
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 初始化canvas
        canvas = new Canvas(result);

        // 创建画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 创建矩形对象
        RectF rect = new RectF();

        // 设置画笔的填充样式为充满
        paint.setStyle(Paint.Style.FILL);

        // 设置画笔颜色为白色
        paint.setColor(Color.WHITE);

        // 绘制白色底图
        if (!circular) {
            canvas.drawRect(0, this.height, this.width, 0, paint);
        } else {
            // Radius is centerY, so the circle spans the full height of the bitmap.
            canvas.drawCircle(centerX, centerY, centerY, paint);
        }

        // 设置混合模式，只在已绘制的底图上绘制头像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // Four images: one per quadrant, in reading order top-left, top-right, bottom-left,
        // bottom-right.
        if (responses.size() == 4) {
            Bitmap bitmap = responses.get(0).getBitmap();
            rect.left = 0;
            rect.right = centerX - padding;
            rect.top = 0;
            rect.bottom = centerY - padding;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
            bitmap = responses.get(1).getBitmap();
            rect.left = centerX + padding;
            rect.right = this.width;
            rect.top = 0;
            rect.bottom = centerY - padding;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
            bitmap = responses.get(2).getBitmap();
            rect.left = 0;
            rect.right = centerX - padding;
            rect.top = centerY + padding;
            rect.bottom = this.height;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
            bitmap = responses.get(3).getBitmap();
            rect.left = centerX + padding;
            rect.right = this.width;
            rect.top = centerY + padding;
            rect.bottom = this.height;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
        } else if (responses.size() == 3) {
            Bitmap bitmap = responses.get(0).getBitmap();
            rect.left = this.width * 1.0f / 4;
            rect.right = this.width - rect.left;
            rect.top = 0;
            rect.bottom = centerY - padding;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
            bitmap = responses.get(1).getBitmap();
            rect.left = 0;
            rect.right = centerX - padding;
            rect.top = centerY + padding;
            rect.bottom = this.height;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
            bitmap = responses.get(2).getBitmap();
            rect.left = centerX + padding;
            rect.right = this.width;
            rect.top = centerY + padding;
            rect.bottom = this.height;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
        } else if (responses.size() == 2) {
            Bitmap bitmap = responses.get(0).getBitmap();
            rect.left = 0;
            rect.right = centerX - padding;
            rect.top = this.height / 4.0f;
            rect.bottom = this.height - rect.top;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
            bitmap = responses.get(1).getBitmap();
            rect.left = centerX + padding;
            rect.right = this.width;
            rect.top = this.height / 4.0f;
            rect.bottom = this.height - rect.top;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
        } else if (responses.size() == 1) {
            Bitmap bitmap = responses.get(0).getBitmap();
            rect.left = this.width / 4.0f;
            rect.right = this.width - rect.left;
            rect.top = this.height / 4.0f;
            rect.bottom = this.height - rect.top;
            canvas.drawBitmap(bitmap, getCropRect(bitmap, this.width, this.height), rect, paint);
        }

        // The paint keeps the SRC_ATOP mode set above, and the ring is only stroked for circular
        // avatars.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ebebeb"));
        paint.setStrokeWidth(UiUtil.dpToPx(0.5f));

        if (circular) {
            canvas.drawCircle(centerX, centerY, centerY, paint);
        }
        return result;
    }

    /**
     * Returns the centered region of bitmap whose aspect ratio matches width:height, trimming
     * equally from both ends of the longer dimension. The test cross-multiplies integers instead
     * of dividing. For a 200x100 bitmap and a 100x100 target, 200*100 > 100*100, so left = (200 -
     * 100)/2 = 50 and right = 150, keeping the middle 100x100 square.
     */
    public final Rect getCropRect(Bitmap bitmap, int width, int height) {
        Rect rect = new Rect();
        if (bitmap.getWidth() * height > bitmap.getHeight() * width) {
            rect.left = (int) ((bitmap.getWidth() - bitmap.getHeight() * 1.0f * width / height) / 2);
            rect.right = bitmap.getWidth() - rect.left;
            rect.top = 0;
            rect.bottom = bitmap.getHeight();
        } else {
            // Sources that are relatively taller, or of equal ratio, keep full width and lose top
            // and bottom; an exact ratio match gives top 0, so the whole bitmap.
            rect.left = 0;
            rect.right = bitmap.getWidth();
            rect.top = (int) ((bitmap.getHeight() - bitmap.getWidth() * 1.0f * height / width) / 2);
            rect.bottom = bitmap.getHeight() - rect.top;
        }
        return rect;
    }
}
