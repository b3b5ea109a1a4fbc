/*
 * Opens the downloadInfo.db SQLite database at schema version 1. When the database is first
 * created, it makes one table of download records keyed by the URL's MD5.
 */
package com.android.gmacs.downloader.resumable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
DownloadInfo存取db
 */
class DownloadDbHelper extends SQLiteOpenHelper{
    /**
     * Static but not final, so any code in the package that reads or reassigns it shares one table
     * name.
     */
    static String TABLE_NAME = "T_DownloadInfo";

    DownloadDbHelper(Context context) {
        super(context, "downloadInfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // urlMD5 is the primary key, so a table holds at most one row per URL hash.
        sb.append("CREATE TABLE ").append(TABLE_NAME)
                .append("(")
                .append("fileName").append(" TEXT,")
                .append("filepath").append(" TEXT,")
                .append("url").append(" TEXT,")
                .append("urlMD5").append(" TEXT PRIMARY KEY,")
                .append("totalLength").append(" INTEGER,")
                .append("currentLength").append(" INTEGER,")
                .append("state").append(" INTEGER")
                .append(")");
        final String sql = sb.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
