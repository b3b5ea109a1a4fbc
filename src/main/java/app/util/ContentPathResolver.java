/*
 * Turns a content, document or file Uri into a filesystem path string by asking the matching
 * provider for its DATA column. getPathFromUri picks the source by Uri kind and authority and
 * passes each provider query to queryDataColumn; getPath and queryFilePath are thin entry points
 * onto those two. Cases it cannot resolve end as null rather than as an exception.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ContentPathResolver {


    /**
     * Reads only the first row's DATA column. Returns null when the cursor is null or empty, when
     * the column is absent (getColumnIndexOrThrow throws and the catch absorbs it) or on any other
     * exception; the finally closes the cursor on every path.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String data = null;
        String[] openCursor = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, openCursor, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(openCursor[0]);
                data = cursor.getString(column_index);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        String value = null;
        // Document Uris from any provider other than the two checked below match neither branch
        // and yield null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // For a document id such as "image:42", the part after the colon ("42") becomes
                // the _id matched in the external images table.
                String id = docId.split(":")[1];
                String selectionArgs[] = {id};
                value = queryDataColumn(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_id=?",
                        selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                value = queryDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            value = queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // A file Uri needs no query, so its path is returned as is; any other scheme returns
            // null.
            value = uri.getPath();
        }
        return value;
    }

    public static String queryFilePath(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
