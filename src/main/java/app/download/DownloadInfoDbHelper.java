/*
 * Opens the downloadInfo.db SQLite database at schema version 1. On first creation it builds a
 * single table of download records keyed by urlMD5.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadInfoDbHelper extends SQLiteOpenHelper {
    public static String tableName = "T_DownloadInfo";

    public DownloadInfoDbHelper(Context context) {
        super(context, "downloadInfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();
        // With urlMD5 as the primary key, SQLite rejects a plain insert of a second row with the
        // same value.
        query.append("CREATE TABLE ").append(tableName)
                .append("(")
                .append("fileName").append(" TEXT,")
                .append("filepath").append(" TEXT,")
                .append("url").append(" TEXT,")
                .append("urlMD5").append(" TEXT PRIMARY KEY,")
                .append("totalLength").append(" INTEGER,")
                .append("currentLength").append(" INTEGER,")
                .append("state").append(" INTEGER")
                .append(")");

        db.execSQL(query.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
