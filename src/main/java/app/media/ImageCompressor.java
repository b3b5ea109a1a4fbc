package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Covers of picked videos: the frame at the given second, saved as a JPEG beside the app's
 * pictures, with its size; and pictures made smaller before they are sent.
 */
public class ImageCompressor {

    /** {cover path, width, height}; the path is empty when the video gives no frame. */
    public static String[] createVideoThumbnail(String videoPath, int second) {
        return createScaledVideoThumbnail(videoPath, second, 0, 0);
    }

    /** As createVideoThumbnail, scaled to fit width x height (when both are given). */
    public static String[] createScaledVideoThumbnail(String videoPath, int second, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing to release
            }
        }
        if (frame == null) {
            return new String[]{"", "0", "0"};
        }
        if (width > 0 && height > 0) {
            float scale = Math.min(width / (float) frame.getWidth(), height / (float) frame.getHeight());
            if (scale < 1) {
                frame = Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                        Math.round(frame.getHeight() * scale), true);
            }
        }
        File cover = new File(ChatIntentFactory.getImageDir(DeviceUtil.appContext),
                new File(videoPath).getName() + "_" + second + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            return new String[]{"", "0", "0"};
        }
        return new String[]{cover.getAbsolutePath(), String.valueOf(frame.getWidth()), String.valueOf(frame.getHeight())};
    }

    /** A compressed picture's larger side is sampled down towards this size, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes the picture at srcPath into dest as a JPEG, sampled down by powers of two while its
     * larger side stays at least MAX_SIDE; dest is left as it is when srcPath is no picture.
     */
    public static void compress(String srcPath, File dest) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }
}
