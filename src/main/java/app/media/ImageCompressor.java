package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Covers of picked videos: the frame at the given second, saved as a JPEG beside the app's
 * pictures, with its size.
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
}
