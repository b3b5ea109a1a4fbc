/*
 * Gathers file helpers for the media code: copying a file through a buffer, turning byte counts
 * into short size labels, building paths in the app's cache or files directory, resolving content
 * and file URIs to file system paths, and zipping a file tree. The four directory helpers share
 * one rule: use the external app directory when isExternalStorageMounted reports mounted and the
 * context returns a non-null directory, else the internal one. getFilePathFromUri sends every
 * database lookup through getDataColumn, and zipDirectory drives the recursive addToZip with the
 * source's parent path as the root to strip from entry names.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.common.gmacs.utils.CloseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件相关工具类
 */
public final class ImageFileUtil
{
    /**
     * Binary units of 1024, 1048576 and 1073741824 bytes; formatSize divides by these.
     */
    public static final long BYTES_PER_KB = 1024;
    public static final long BYTES_PER_MB = BYTES_PER_KB * BYTES_PER_KB;
    public static final long BYTES_PER_GB = BYTES_PER_KB * BYTES_PER_MB;
    public static final String IMAGE_DIR = "WChat/image";
    /**
     * 复制文件
     *
     * @param srcFileName 源文件名
     * @param distFileName 目标文件名
     * @return 是否复制成功
     */
    public static boolean copyFile(String srcFileName, String distFileName)
    {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try
        {
            // The source is opened first, so a missing source throws before the destination is
            // created or truncated.
            inputStream = new FileInputStream(srcFileName);
            outputStream = new FileOutputStream(distFileName);
            // Copies in 256 KB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buff = new byte[1024 * 256];
            int size = 0;
            while ((size = inputStream.read(buff)) > 0)
            {
                outputStream.write(buff, 0, size);
            }
            outputStream.flush();
            // The finally block still runs after this return, so both streams are closed on
            // success and on failure.
            return true;
        }
        catch (IOException e)
        {
            // Any IOException, such as an unreadable source or unwritable destination, yields
            // false, and a partly written destination is left in place.
            e.printStackTrace();
        }
        finally
        {
            CloseUtil.closeQuietly(inputStream);
            CloseUtil.closeQuietly(outputStream);
        }
        return false;
    }

    public static String formatSize(long size)
    {
        String unit;
        // The pattern always prints two decimals, so 1.5 becomes "1.50".
        DecimalFormat df = new DecimalFormat("#.00");
        double v;

        if (size >= BYTES_PER_GB)
        {
            // Exact multiples print without decimals: 2147483648 gives "2G", while 1610612736
            // gives 1.5 and so "1.50G"; megabytes follow the same rule below.
            if (size % BYTES_PER_GB == 0)
            {
                return size / BYTES_PER_GB + "G";
            }
            else
            {
                v = size * 1.0 / BYTES_PER_GB;
                unit = "G";
            }
            return df.format(v) + unit;
        }
        if (size >= BYTES_PER_MB)
        {
            if (size % BYTES_PER_MB == 0)
            {
                return size / BYTES_PER_MB + "M";
            }
            else
            {
                v = size * 1.0 / BYTES_PER_MB;
                unit = "M";
            }
            return df.format(v) + unit;
        }
        if (size >= BYTES_PER_KB)
        {
            // Integer division truncates kilobytes: 1536 gives "1K", not "1.5K".
            return size / BYTES_PER_KB + "K";
        }
        // Sizes 0 to 1023 print as bytes; negative sizes fall through to "0B".
        if (size >= 0)
        {
            return size + "B";
        }
        return "0B";
    }

    public static String createUniqueSuffix()
    {
        // A random UUID string has 36 characters, so the suffix is 37 with its leading dot.
        String uuid = UUID.randomUUID().toString();
        return "." + uuid;
    }

    public static File getCacheFile(Context context, String fileName)
    {
        File cacheDir = null;
        if (isExternalStorageMounted())
        {
            // getExternalCacheDir may return null even when storage is mounted, so that case falls
            // back to the internal cache directory; only the File object is built and nothing is
            // created on disk.
            cacheDir = context.getExternalCacheDir();
            if (cacheDir != null)
            {
                return new File(cacheDir, fileName);
            }
        }
        cacheDir = context.getCacheDir();
        return new File(cacheDir, fileName);
    }

    public static String getCachePath(Context context, String name)
    {
        File cacheDir = null;
        if (isExternalStorageMounted())
        {
            // Same directory choice as getCacheFile, returned as an absolute path string joined
            // with the platform separator.
            cacheDir = context.getExternalCacheDir();
            if (cacheDir != null)
            {
                return cacheDir.getAbsolutePath() + File.separator + name;
            }
        }
        cacheDir = context.getCacheDir();
        return cacheDir.getAbsolutePath() + File.separator + name;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = null;
        // "_data" is the MediaStore column holding a file's absolute path, and it is the only
        // column projected.
        final String column = "_data";
        final String[] projection =
        {
                column
        };
        try
        {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read; a null cursor or an empty result gives null.
            if (cursor != null && cursor.moveToFirst())
            {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a missing column or a provider refusing the query, is logged
            // and gives null; the cursor is still closed in finally.
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    public static File getFilesFile(Context context, String fileName)
    {
        File filesDir = null;
        if (isExternalStorageMounted())
        {
            // getExternalFilesDir(null) is the root of the app's external files directory; a null
            // return falls back to internal storage.
            filesDir = context.getExternalFilesDir(null);
            if (filesDir != null)
            {
                return new File(filesDir, fileName);
            }
        }
        return new File(context.getFilesDir().getAbsolutePath(), fileName);
    }

    public static String getMimeType(String filename)
    {
        if (TextUtils.isEmpty(filename) || !filename.contains(".")) { return null; }
        // The extension is everything after the last dot: "a.b.png" gives "png", and a name ending
        // in a dot gives an empty extension.
        String extension = filename.substring(filename.lastIndexOf(".") + 1);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(extension);
    }

    public static String getFilesPath(Context context, String name)
    {
        File filesDir = null;
        if (isExternalStorageMounted())
        {
            filesDir = context.getExternalFilesDir(null);
            if (filesDir != null)
            {
                return filesDir.getAbsolutePath() + File.separator + name;
            }
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + name;
    }

    public static boolean isDownloadsDocument(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri)
    {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageMounted()
    {
        try
        {
            // Only MEDIA_MOUNTED counts, so a read-only mount is treated as not mounted, and any
            // exception from the state query also gives false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static String getFilePathFromUri(Context ctx, Uri fileUri)
    {
        String filePath = null;
        String uriScheme = fileUri.getScheme();
        // Only content and file schemes are handled, compared case-insensitively; any other scheme
        // returns null.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uriScheme))
        {
            final String authority = fileUri.getAuthority();
            if (authority.equals("media"))
            {
                filePath = getDataColumn(ctx, fileUri, null, null);
            }
            else if (DocumentsContract.isDocumentUri(ctx, fileUri))
            {
                if (isExternalStorageDocument(fileUri))
                {
                    final String docId = DocumentsContract.getDocumentId(fileUri);
                    // External storage document ids look like "primary:DCIM/a.jpg", which resolves
                    // to the external storage directory plus "/DCIM/a.jpg"; ids of other volumes
                    // leave the path null.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("primary".equalsIgnoreCase(type))
                    {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
                else if (isDownloadsDocument(fileUri))
                {
                    final String id = DocumentsContract.getDocumentId(fileUri);
                    if (!TextUtils.isEmpty(id))
                    {
                        // "raw:" ids carry the path itself, so "raw:/storage/x.pdf" returns
                        // "/storage/x.pdf" directly.
                        if (id.startsWith("raw:"))
                        {
                            return id.replaceFirst("raw:", "");
                        }
                        else if (id.startsWith("msf:"))
                        {
                            // "msf:" ids hold a MediaStore row id: "msf:42" queries the external
                            // files table with _ID = 42.
                            return getDataColumn(ctx, MediaStore.Files.getContentUri("external"),
                                    MediaStore.Files.FileColumns._ID + "=?",
                                    new String[] { id.replaceFirst("msf:", "") });
                        }
                        try
                        {
                            // A plain numeric id such as "17" is appended to the public downloads
                            // URI; a non-numeric id makes Long.valueOf throw, which is swallowed
                            // and leaves the path null.
                            final Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(id));
                            filePath = getDataColumn(ctx, contentUri, null, null);
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                    else
                    {
                        filePath = getDataColumn(ctx, null, null, null);
                    }
                }
            }
        }
        else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uriScheme))
        {
            filePath = fileUri.getPath();
        }
        return filePath;
    }

    public static File zipDirectory(final File file, final File archiveFilePath)
    {
        File archiveFile = null;
        // Returns null when either argument is null or the target directory neither exists nor can
        // be created.
        if (file != null && archiveFilePath != null
                && (archiveFilePath.exists() || archiveFilePath.mkdirs()))
        {
            // The archive is named after the source, so zipping "logs" writes "logs.zip" inside
            // archiveFilePath, replacing any existing file of that name.
            archiveFile = new File(archiveFilePath, file.getName() + ".zip");
            ZipOutputStream zip = null;
            try
            {
                zip = new ZipOutputStream(new FileOutputStream(archiveFile));
                // Using the source's parent as root keeps the source's own name in entries:
                // /sdcard/logs/a.txt with root /sdcard becomes the entry "/logs/a.txt".
                addToZip(file, file.getParent(), zip);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // On an IOException the partial archive stays on disk but null is returned.
                archiveFile = null;
            }
            finally
            {
                // Closing the ZipOutputStream writes the archive's central directory, so the file
                // is complete only after this.
                CloseUtil.close(zip);
            }
        }

        return archiveFile;
    }

    public static void addToZip(File file, String dirRoot, ZipOutputStream zip) throws IOException
    {
        // Files that do not exist are skipped silently; directories recurse into each child, and
        // an empty directory adds no entry.
        if (file.exists())
        {
            if (file.isDirectory())
            {
                File[] files = file.listFiles();
                for (File aFile : files)
                {
                    addToZip(aFile, dirRoot, zip);
                }
            }
            else
            {
                FileInputStream in = new FileInputStream(file);
                byte[] buf = new byte[4096];
                // Pattern.quote makes the root match literally, so characters such as '.' in the
                // path are not read as regex syntax; only the first occurrence is removed.
                ZipEntry zipEntry = new ZipEntry(file.getPath().replaceFirst(Pattern.quote(dirRoot), ""));
                // The entry is opened before its bytes are written and closed after, giving one
                // entry per file.
                zip.putNextEntry(zipEntry);

                try
                {
                    int len;
                    while ((len = in.read(buf)) > -1)
                    {
                        zip.write(buf, 0, len);
                    }
                    zip.closeEntry();
                    zip.flush();
                }
                finally
                {
                    // Only the input stream is closed here; the zip stream belongs to the caller
                    // and stays open for further entries.
                    CloseUtil.close(in);
                }
            }
        }
    }
}
