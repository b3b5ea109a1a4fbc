package app.media;

import android.content.Context;

import java.io.File;

/** Where the chat keeps the files it makes (the compressed copy of a video before it is sent). */
public class FileUtil {

    public static final String VIDEO_DIR = "WChat/video";

    /** A new file path for one compressed video, under the cache; its folder is made. */
    public static String getVideoSavePath(Context context) {
        File dir = ImageFileUtil.getCacheFile(context, VIDEO_DIR);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ImageFileUtil.createUniqueSuffix() + ".mp4").getAbsolutePath();
    }
}
