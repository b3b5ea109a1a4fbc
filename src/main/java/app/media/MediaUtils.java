/*
 * Static helpers for media: reading recent image and video paths and the newest image from
 * MediaStore, sizing images for display, and appending size parameters to image URLs. Both queries
 * close their cursor before returning. The sizing helpers are arithmetic on the values passed in
 * and touch no shared state.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.common.gmacs.utils.GLog;

import java.util.ArrayList;
import java.util.List;

public class MediaUtils {
    /**
     * 获取最新的图片和视频路径
     */
    public static List<String> getLatestPhotoPaths(Context context, int selectedCount) {
        List<String> imgPaths = new ArrayList<>();
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // Selects files of three image and two video MIME types on the external volume, skipping
        // names and albums that start with a dot and albums named cache; newest modified first,
        // ties broken by date added.
        Cursor cursor = context.getContentResolver().query(
                contentUri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DURATION},
                "(" + MediaStore.MediaColumns.MIME_TYPE + " IN ('image/jpeg','image/png','image/gif') OR " + MediaStore.MediaColumns.MIME_TYPE + " IN ('video/mp4','video/3gpp'))"
                        + " AND " + MediaStore.MediaColumns.DISPLAY_NAME + " NOT LIKE '.%'" + " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != 'cache'" + " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'",
                null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC, " + MediaStore.MediaColumns.DATE_ADDED + " DESC");

        // A null cursor from the resolver yields an empty list.
        if (cursor == null) {
            return imgPaths;
        }
        GLog.d("getLatestPhoto", "cursor = " + cursor.getCount());
        while (cursor.moveToNext()) {
            imgPaths.add(cursor.getString(cursor
                    .getColumnIndex(MediaStore.MediaColumns.DATA)));
            // Stops after selectedCount rows only when there are more rows than that; e.g. 100
            // matches with selectedCount 10 returns 10 paths, while a selectedCount of 0 or of at
            // least the row count returns every path.
            if (selectedCount < cursor.getCount() && selectedCount == cursor.getPosition() + 1)
                break;
        }

        GLog.d("getLatestPhoto", "imgPaths = " + imgPaths.size());

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return imgPaths;
    }

    // 根据图片显示的宽度计算出需要的图片大小，返回值是分别是需要的图片大小以及选取图片的区域
    public static int[] getRatioRect(float imgWidth, float imgHeight, int imgShowWidth) {
        // A show width of 0 means no scaling: the image size is returned both as the needed size
        // and as the region.
        if (imgShowWidth == 0) {
            int[] param = new int[4];
            param[0] = (int)imgWidth;
            param[1] = (int)imgHeight;
            param[2] = param[0];
            param[3] = param[1];
            return param;
        }else {
            int imgCalculateWidth = 0;
            int imgCalculateHeight = 0;

            imgCalculateWidth = imgShowWidth;
            // Height follows the width scale; 800x600 shown at 400 gives {400, 300, 400, 300}.
            imgCalculateHeight = (int) (imgHeight * (imgCalculateWidth / imgWidth));

            return new int[]{imgCalculateWidth, imgCalculateHeight, imgCalculateWidth, imgCalculateHeight};
        }
    }

    /**
     * 获取最新图片的修改时间和路径
     * @return 第一个为图片修改时间，第二个为图片路径
     */
    public static Pair<Long, String> getLatestImage(Context context) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        Pair<Long, String> pair = null;
        // Returns null when the query fails or no image exists; only the first row, the most
        // recently modified image, is read.
        if (cursor != null && cursor.moveToFirst()) {
            long lastModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            pair = new Pair<>(lastModified, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return pair;
    }

    /**
     * 计算图片在不同尺寸窗口显示界面的最佳大小
     *
     * @param width  图片宽
     * @param height 图片高
     * @return int[0]为图片宽, int[1]为图片高
     */
    public static int[] computeFitSize(float width, float height, int maxWidth, int maxHeight, int minWidth, int minHeight) {
        // 尺寸无效时直接使用最大尺寸
        if (!(width > 0 && height > 0)) {
            return new int[]{maxWidth, maxHeight};
        }
        // Over a max side: the side furthest over its max is scaled to it and the other side keeps the
        // ratio, raised to its min if it fell below. E.g. 2000x500 with max 400 gives 400x100.
        if (width > maxWidth || height > maxHeight) {
            // Compares how far each side overshoots its max as ratios; the side with the larger
            // overshoot is pinned to its max.
            if (width / maxWidth > height / maxHeight) {
                height = (height / width) * maxWidth;
                width = maxWidth;
                if (height < minHeight) {
                    height = minHeight;
                }
            } else {
                // Height is the side further over, or equally over, so it becomes maxHeight and
                // width follows the ratio, raised to minWidth if needed; e.g. 300x1200 with both
                // maxes 400 gives 100x400.
                width = (width / height) * maxHeight;
                height = maxHeight;
                if (width < minWidth) {
                    width = minWidth;
                }
            }
        } else if (width <= minWidth || height <= minHeight) {
            // 图片缩小到边界的情况
            if (width > height) {
                // Only reached when neither side exceeds its max but one is at or below its min.
                // For landscape images height is raised to minHeight and width scales with it,
                // capped at maxWidth; e.g. 50x20 with min 100 gives 250x100 before the cap.
                width = (width / height) * minHeight;
                height = minHeight;
                if (width > maxWidth) {
                    width = maxWidth;
                }
            } else {
                // Portrait or square: width is raised to minWidth and height follows the ratio,
                // capped at maxHeight.
                height = (height / width) * minWidth;
                width = minWidth;
                if (height > maxHeight) {
                    height = maxHeight;
                }
            }
        }
        // The casts truncate, so 133.7 becomes 133.
        return new int[]{(int) width, (int) height};
    }

    /**
     * Adds h and w query parameters, height first. A '?' after the last '/' counts as an existing
     * query string, so "a/b.jpg?v=1" gets "&h=..." while "a/b.jpg" gets "?h=...". Null or empty
     * input returns an empty string.
     */
    public static String appendSizeParams(String url, int height, int width) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = url;
        if (result.lastIndexOf('/') < result.lastIndexOf('?')) {
            result = result + "&h=" + height + "&w=" + width;
        } else {
            result = result + "?h=" + height + "&w=" + width;
        }
        return result;
    }
}
