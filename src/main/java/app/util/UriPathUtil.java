/*
 * Turns a content Uri into a file path by querying its MediaStore DATA column.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 解析Uri获取Path
 */
public class UriPathUtil {

    public static String getFilePathFromUri(Context context, Uri uri) {
        String img_path = "";
        if (uri == null) {
            return img_path;
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return img_path;
        }
        // From here on, null means the query ran but gave no path, either because there were no
        // rows or because the column lookup failed. "" is returned only for a null uri or a null
        // cursor.
        img_path = null;
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                img_path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Once the query has returned a cursor, it is closed on every path.
            cursor.close();
        }
        return img_path;
    }
}
