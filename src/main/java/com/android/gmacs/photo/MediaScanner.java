/*
 * Builds the picker's album list from the device MediaStore. scanDirectories queries images and
 * videos, skips unusable rows and groups the rest by parent folder into MediaDirectory objects
 * through addMediaToDirectory and createMediaItem. It then adds a "recent" directory holding every
 * item newest first, which sorts ahead of the others. resolveThumbnailUrls turns video paths into
 * strings that also carry a generated thumbnail and its size. The static currentDirectory field
 * holds one directory shared by whatever code sets and reads it.
 */
package com.android.gmacs.photo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.media.DeviceUtil;
import app.media.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaScanner {
    /**
     * Shared by all callers; stays set until cleared or replaced.
     */
    public static MediaDirectory currentDirectory;

    public static void setCurrentDirectory(MediaDirectory currentDirectory) {
        MediaScanner.currentDirectory = currentDirectory;
    }

    public static void clearCurrentDirectory() {
        MediaScanner.currentDirectory = null;
    }

    public static MediaDirectory getCurrentDirectory() {
        return currentDirectory;
    }

    public interface OnUrlsResolvedListener {
        public void onUrlsResolved(ArrayList<String> urls);
    }

    /**
     * Walks urls in order, generating thumbnails synchronously, and calls the listener once, on
     * the calling thread, with a new list of the same length.
     */
    public static void resolveThumbnailUrls(List<String> urls, OnUrlsResolvedListener listener) {
        ArrayList<String> newUrls = new ArrayList<>();
        for (String url : urls) {
            // "#" marks a video path; the marker is dropped for the thumbnail call but kept at the
            // start of the output string.
            if (url.startsWith("#")) {
                String[] thumbnailsAndSize = null;
                // Below API level 27 the unscaled variant is used; from 27 on, the scaled variant
                // is asked for a quarter of the screen width in both dimensions.
                if (Build.VERSION.SDK_INT < 27) {
                    thumbnailsAndSize = ImageCompressor.createVideoThumbnail(url.substring(1), 1);
                } else {
                    thumbnailsAndSize = ImageCompressor.createScaledVideoThumbnail(url.substring(1), 1,
                            DeviceUtil.screenWidth / 4, DeviceUtil.screenWidth / 4);
                }
                // The three compressor results follow the "$thumbnail$", "@thumbnail_w@" and
                // "%thumbnail_h%" markers in that order, e.g. "#/a/v.mp4$thumbnail$" + result0 +
                // "@thumbnail_w@" + result1 + "%thumbnail_h%" + result2.
                newUrls.add(url + "$thumbnail$" + thumbnailsAndSize[0] + "@thumbnail_w@" +
                        thumbnailsAndSize[1] + "%thumbnail_h%" + thumbnailsAndSize[2]);
            } else {
                newUrls.add(url);
            }
        }
        listener.onUrlsResolved(newUrls);
    }

    /**
     * Returns an empty list when cr is null. Otherwise the result always ends up containing the
     * "recent" directory; when nothing is found it is the only entry and its cover stays "".
     */
    public static ArrayList<MediaDirectory> scanDirectories(ContentResolver cr) {
        ArrayList<MediaDirectory> directories = new ArrayList<MediaDirectory>();

        if (cr == null) {
            return directories;
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        // The selection keeps JPEG, PNG, GIF, MP4 and 3GPP rows and drops names and folders
        // beginning with "." and folders named "cache"; newest modification first, then newest
        // addition, sets the order in which items and directories are met.
        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DURATION,
        };
        // 图片为jpeg,png或者gif类型,视频为mp4或3gpp类型
        String selection = "(" + MediaStore.MediaColumns.MIME_TYPE + " IN ('image/jpeg','image/png','image/gif') OR " +
                MediaStore.MediaColumns.MIME_TYPE + " IN ('video/mp4','video/3gpp')) AND " +
                MediaStore.MediaColumns.DISPLAY_NAME + " NOT LIKE '.%' AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != 'cache' AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";

        Cursor cursor = null;
        try {
            cursor = cr.query(uri, projection, selection, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC, " +
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are skipped.
                    if (!file.exists()) {
                        continue;
                    }
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                    // 图片和视频大小小于4K,跳过
                    if (size < 4096) {
                        continue;
                    }
                    // The grouping key is the parent folder path, e.g. "/a/b/c.jpg" gives "/a/b";
                    // the bucket display name is only the label.
                    String directoryPath = path.substring(0, path.lastIndexOf("/"));
                    String directoryName = cursor.getString(
                            cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                    // A row counts as a video when its duration column is positive, whatever its
                    // MIME type.
                    boolean isVideo = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)) > 0;
                    // Duration goes from milliseconds to rounded seconds, e.g. 90500 gives 91.
                    directories = addMediaToDirectory(isVideo, directoryName, directoryPath, path, cursor.getLong(
                            cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN)), Math.round(cursor.getLong(
                            cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)) / 1000f), directories);
                }
            }
        } catch (Exception e) {
            // An exception ends the scan, but the directories gathered so far are kept and still
            // get the recent entry.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        int totalCount = 0;
        for (MediaDirectory dir : directories) {
            totalCount += dir.mediaList.size();
        }
        MediaDirectory recents = new MediaDirectory("recent", "", "", totalCount);
        for (MediaDirectory dir : directories) {
            recents.mediaList.addAll(dir.mediaList);
        }
        // MediaItem ordering puts the newest dateTaken first, so the cover becomes that item's
        // path, "#" included for a video.
        Collections.sort(recents.mediaList);
        if (recents.mediaList.size() > 0) {
            recents.coverPath = recents.mediaList.get(0).getPath();
        }
        // 最近项目应该排在第一位
        recents.createTime = Long.MIN_VALUE;
        directories.add(recents);
        // Directories sort by ascending createTime; recent's Long.MIN_VALUE is below any
        // currentTimeMillis stamp, so it comes first. Equal stamps keep insertion order because
        // Collections.sort is stable.
        Collections.sort(directories);

        return directories;
    }

    /**
     * Appends the item to the directory whose directoryPath equals the given one, or to a new
     * directory created with this file as cover. The lookup is a linear search, and the same list
     * is returned.
     */
    public static ArrayList<MediaDirectory> addMediaToDirectory(boolean isVideo, String directoryName,
            String directoryPath, String path, long datetaken, long duration, ArrayList<MediaDirectory> directories) {
        int index = 0;
        MediaDirectory directory = null;
        for (index = 0; index < directories.size(); ++index) {
            if (directoryPath != null && directoryPath.equals(directories.get(index).directoryPath)) {
                directory = directories.get(index);
                break;
            }
        }

        if (directory != null) {
            directory.mediaList.add(createMediaItem(isVideo, path, datetaken, duration));
            directories.set(index, directory);
        } else {
            // A new directory's cover is its first file in cursor order, stored without the "#"
            // marker even for a video.
            directory = new MediaDirectory(directoryName, directoryPath, path);
            directory.mediaList.add(createMediaItem(isVideo, path, datetaken, duration));
            directories.add(directory);
        }

        return directories;
    }

    public static MediaItem createMediaItem(boolean isVideo, String path, long datetaken, long duration) {
        // Duration is narrowed to int; photos ignore it and keep 0.
        return !isVideo ? new MediaItem(path, datetaken) : new MediaItem(path, datetaken, (int)duration);
    }

    /**
     * 将相册的名字设置为中文
     */
    public static String mapSystemDirName(String engName){
        // The listed bucket names, including the synthetic "recent", get fixed labels; any other
        // name passes through unchanged.
        String name=null;
        switch (engName){
            case "Screenshots":
                name="\u622a\u5c4f";
                break;
            case "WChat":
                name="\u5fae\u804a";
                break;

            case "Camera":
                name="\u76f8\u673a";
                break;
            case "recent":
                name="\u6700\u8fd1\u9879\u76ee";
                break;
            default:
                name=engName;
                break;
        }
        return name;
    }


    /**
     * One album: its display label, the folder path used as grouping key, a cover path and its
     * items, ordered by ascending createTime.
     */
    public static class MediaDirectory implements Comparable<MediaDirectory> {

        public String directoryName;
        public String directoryPath;
        public String coverPath;
        public List<MediaItem> mediaList;
        /**
         * Construction time in milliseconds; scanDirectories overrides it for the recent entry.
         */
        public long createTime;

        public MediaDirectory(String directoryName, String directoryPath, String coverPath) {
            this.mediaList = new ArrayList<MediaItem>();
            // The name is mapped here, so directoryName holds the display label, not the raw
            // bucket name.
            this.directoryName = mapSystemDirName(directoryName);
            this.directoryPath = directoryPath;
            this.coverPath = coverPath;
            this.createTime = System.currentTimeMillis();
        }

        public MediaDirectory(String directoryName, String directoryPath, String coverPath, int count) {
            this(directoryName, directoryPath, coverPath);
            // The delegated constructor already made a list; it is replaced by one presized to
            // count.
            mediaList = new ArrayList<MediaItem>(count);
        }

        public List<MediaItem> getMediaList() {
            return mediaList;
        }

        @Override
        public int compareTo(@NonNull MediaDirectory another) {
            if (another.createTime > createTime) {
                return -1;
            } else if (another.createTime < createTime) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public String toString() {
            return "MediaDirectory [directoryName=" + directoryName + ", directoryPath=" + directoryPath
                    + ", coverPath=" + coverPath + ", mediaList=" + mediaList + "]";
        }

    }
}
