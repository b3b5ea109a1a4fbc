/*
 * File helpers for recording output. They build timestamp-based names for audio files, video files
 * and per-session folders, delete folders recursively or single files, and look up a writable
 * external storage folder. The async cleanup methods hand a Runnable to the shared pool from
 * ThreadPoolHelper and return at once, so any deletion result is discarded and completion is never
 * signalled.
 */
package com.zenvelor.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zenvelor.core.other.ThreadPoolHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFileUtil {
    private static final String TAG = "VideoFileUtil";

    public static void cleanupDirAsync(String dirPath) {
        ThreadPoolHelper.getThreadPool().execute(new VideoFileUtil.CleanupDirRunnable(dirPath));
    }

    public static void cleanupFileAsync(String filePath) {
        ThreadPoolHelper.getThreadPool().execute(new VideoFileUtil.CleanupFileRunnable(filePath));
    }

    /**
     * The name is the literal AUD, an underscore, then the date and time down to milliseconds in
     * the default time zone; two calls in the same millisecond give equal names.
     */
    public static String createAudioName(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat("'AUD'_yyyyMMdd_HHmmssSSS");
        return format.format(date);
    }

    /**
     * Same pattern with a VID prefix; generateRecordingSessionName builds its folder names on
     * this.
     */
    public static String createName(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat("'VID'_yyyyMMdd_HHmmssSSS");
        return format.format(date);
    }

    /**
     * Deletes depth first, since a directory can only be removed once it is empty. It returns
     * false at the first child that fails and leaves the remaining entries in place; a plain file
     * is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if(dir.isDirectory()) {
            String[] children = dir.list();

            for(int i = 0; i < children.length; ++i) {
                boolean deleted = deleteDir(new File(dir, children[i]));
                if(!deleted) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Returns false for a null or empty path, a path that does not exist, or a failed delete.
     */
    public static boolean deleteFile(String filePath) {
        boolean deleted = false;
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if(file.exists()) {
                deleted = file.delete();
            }
        }

        return deleted;
    }

    /**
     * Creates the folder under parentDir but returns only its name, such as VID_..._session_2, not
     * the full path. The name is returned even when mkdirs reports false, which also happens when
     * the folder already exists. An empty parentDir yields an empty string and creates nothing.
     */
    public static String generateRecordingSessionName(String parentDir, int sessionIndex) {
        if(TextUtils.isEmpty(parentDir)) {
            return "";
        } else {
            String baseName = createName(System.currentTimeMillis());
            String sessionName = baseName + "_session_" + sessionIndex;
            File sessionDir = new File(parentDir, sessionName);
            boolean created = sessionDir.mkdirs();
            StringBuilder message = new StringBuilder();
            message.append("Recording session started in folder ");
            message.append(sessionName);
            message.append(" ");
            message.append(created);
            LogUtils.d("VideoFileUtil", message.toString());
            return sessionName;
        }
    }

    /**
     * Falls back from the app's external files folder to its external cache folder, then to a
     * fixed-name folder in the storage root when sdCardValid allows it; returns null if all of
     * these fail, so callers must check.
     */
    public static File getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if(dir == null) {
            dir = context.getExternalCacheDir();
        }

        if(dir == null) {
            if(sdCardValid()) {
                File fallbackDir = new File(Environment.getExternalStorageDirectory(), "wuba");
                if(!fallbackDir.exists()) {
                    fallbackDir.mkdirs();
                }

                dir = fallbackDir;
            } else {
                dir = null;
            }
        }

        return dir;
    }

    /**
     * True when storage is mounted, or when it is built in and not removable, whatever its current
     * state.
     */
    public static boolean sdCardValid() {
        return "mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
    }

    /**
     * Empties the folder by calling deleteDir on each child, ignoring failures, then tries to
     * remove the folder itself; a null path does nothing.
     */
    public static class CleanupDirRunnable implements Runnable {
        private String fileName;

        public CleanupDirRunnable(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void run() {
            if(this.fileName != null) {
                File dir = new File(this.fileName);
                if(dir.isDirectory()) {
                    String[] children = dir.list();

                    for(int i = 0; i < children.length; ++i) {
                        VideoFileUtil.deleteDir(new File(dir, children[i]));
                    }
                }

                dir.delete();
            }
        }
    }

    public static class CleanupFileRunnable implements Runnable {
        private String fileName;

        public CleanupFileRunnable(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // A null path and a failed delete are both silent.
            if(this.fileName != null && (new File(this.fileName)).delete()) {
                new StringBuilder().append("file deleted: ").append(this.fileName);
            }
        }
    }
}
