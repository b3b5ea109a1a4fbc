/*
 * Copies the bytes behind a content Uri into a file in the app's private files directory and
 * returns the new path. saveUriToCache names the file with buildFileName, copyUriToFile opens both
 * ends, and copyStream moves the bytes through 2048-byte buffers.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriCopier {

    /**
     * Overwrites desFile with the content behind the URI. A null stream from the resolver returns
     * false without creating the file. Exceptions are only printed, and also return false.
     */
    public final boolean copyUriToFile(Context context, Uri uriImage, File desFile) {
        try {
            InputStream is = context.getContentResolver().openInputStream(
                    uriImage);
            if (is == null) {
                return false;
            }
            OutputStream os;
            try {
                os = new FileOutputStream(desFile);
            } catch (IOException e) {
                // The input stream is closed before rethrowing, because the outer catch has no
                // reference to it.
                is.close();
                throw e;
            }
            // copyStream closes both streams through its buffered wrappers, so the close calls
            // that follow act on streams that are already closed.
            copyStream(is, os);
            is.close();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the number of bytes copied. The flush before returning writes out the buffered tail,
     * and closing the wrappers in finally also closes the streams passed in, even on failure.
     */
    public final int copyStream(InputStream inputstream, OutputStream outputstream)
            throws Exception {
        int i = 2048;
        byte[] buffer = new byte[2048];
        int totalLength = 0;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                inputstream, i);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                outputstream, i);
        try {
            int j;
            for (; (j = bufferedInputStream.read(buffer, 0, i)) != -1; totalLength += j) {
                bufferedOutputStream.write(buffer, 0, j);
            }

            bufferedOutputStream.flush();
            return totalLength;
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
            }

            try {
                bufferedInputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public final String buildFileName(Uri uriImage) {
        if (uriImage == null)
            return null;
        String fileName = null;
        // The last path segment is prefixed with the current time in milliseconds, so "/images/42"
        // becomes "<millis>42". A path without '/' leaves fileName null, and the result then ends
        // in "null".
        String path = uriImage.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return System.currentTimeMillis() + fileName;
    }

    /**
     * Always appends ".jpg", whatever the source type is. A failed copy returns null.
     */
    public final String saveUriToCache(Context context, Uri uriImage) {
        File dir = context.getFilesDir();
        String fileName = buildFileName(uriImage);
        String imgPath = null;
        // buildFileName returns null only for a null Uri; in that case the copy is skipped and
        // null is returned.
        if (!TextUtils.isEmpty(fileName)) {
            final File realFile = new File(dir + File.separator + fileName + ".jpg");
            if (copyUriToFile(context, uriImage, realFile)) {
                imgPath = realFile.getAbsolutePath();
            }
        }
        return imgPath;
    }
}
