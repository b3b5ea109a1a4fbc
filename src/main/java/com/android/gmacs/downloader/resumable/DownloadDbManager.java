/*
 * Keeps the persistent record of resumable downloads in the SQLite table owned by
 * DownloadInfoDbHelper, one row per download holding file name, path, URL, an MD5 of the URL,
 * total and current byte counts and a numeric DownloadState. Every lookup, update and delete by
 * URL hashes the URL with StringUtil.MD5 and matches the urlMD5 column, so rows written by save
 * are found again by the same hash. Each method opens its own helper and writable database and
 * closes both in its finally block, so calls share no connection and need no particular order.
 * Failures are logged rather than rethrown.
 */
package com.android.gmacs.downloader.resumable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.common.gmacs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import app.download.DownloadInfo;
import app.download.DownloadInfoDbHelper;

public class DownloadDbManager {
    /**
     * Eagerly created shared instance; it holds no database handle, only the tag, so sharing it
     * across threads shares no connection state.
     */
    public static DownloadDbManager instance = new DownloadDbManager();

    public static DownloadDbManager getInstance() {
        return instance;
    }

    /**
     * Log tag used by every catch block below.
     */
    public String tag = DownloadDbManager.class.getSimpleName();

    /**
     * Reports a save failure to the caller; in this class only saveWithCallback calls it, and only
     * with code -1 and the exception message.
     */
    public interface DownloadCallback {
        void callback(int code, String descrption);
    }

    /**
     * Bulk step that turns every row in the loading state into paused in a single UPDATE, leaving
     * finished, failed and paused rows untouched; the state integers come from
     * DownloadState.getValue so they match what save and updateState write.
     */
    public void pauseLoadingTasks(Context context) {
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;
        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();
            // pause all the loading tasks
            db.execSQL("UPDATE " + DownloadInfoDbHelper.tableName + " SET state = " + DownloadState.paused.getValue()
                    + " WHERE state = " + DownloadState.loading.getValue());
            // The database is closed here on success; the finally block checks isOpen first, so it
            // does not close it a second time.
            db.close();
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }
    }

    /**
     * Removes the row whose urlMD5 equals the hash of the given URL; a URL with no row deletes
     * nothing and raises no error. Only SQLException is caught here.
     */
    public void deleteByUrl(String url, Context context) {
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;
        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();
            db.execSQL("DELETE FROM " + DownloadInfoDbHelper.tableName + " WHERE urlMD5 = '" + StringUtil.MD5(url) + "'");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }
    }

    /**
     * Same as saveWithCallback with no callback, so any failure is only logged.
     */
    public void save(DownloadInfo info, Context context) {
        saveWithCallback(info, context, null);
    }

    /**
     * Writes one row from the DownloadInfo. The callback is invoked only on failure, with -1; a
     * successful write and the early return for null or empty-URL input both produce no callback.
     */
    public void saveWithCallback(DownloadInfo info, Context context, DownloadCallback callback) {
        // A null info or a null or empty URL is ignored, since the URL hash is the key that every
        // other method uses to find the row.
        if (info == null ? true : TextUtils.isEmpty(info.url)) {
            return;
        }
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;
        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put("fileName", info.fileName);
            value.put("filepath", info.filePath);
            value.put("url", info.url);
            // Stores the hash alongside the plain URL; lookups match on this column rather than on
            // url.
            value.put("urlMD5", StringUtil.MD5(info.url));
            value.put("totalLength", info.totalLength);
            value.put("currentLength", info.currentLength);
            // A null info.state throws here inside the try, so it is caught below and reported to
            // the callback as -1 instead of escaping.
            value.put("state", info.state.value);
            // replace inserts the row, or replaces a conflicting one when the table's keys clash,
            // so saving the same download again can update it in place.
            db.replace(DownloadInfoDbHelper.tableName, null, value);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
            if (callback != null) {
                callback.callback(-1, e.getMessage());
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }
    }

    /**
     * 根据下载地址取数据库信息
     */
    public DownloadInfo queryByUrl(String url, Context context) {
        Cursor cursor = null;
        DownloadInfo info = null;
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;

        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();

            // The hash is bound as a query argument here, unlike the other methods, which
            // concatenate it into the SQL text.
            cursor = db.rawQuery("SELECT * FROM " + DownloadInfoDbHelper.tableName + " WHERE urlMD5 = ?", new String[]{StringUtil.MD5(url)});
            // Only the first matching row is read; with no match info stays null and the method
            // returns null.
            if (cursor != null && cursor.moveToNext()) {
                info = new DownloadInfo();
                String fileName = cursor.getString(cursor.getColumnIndex("fileName"));

                String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                long totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
                long currentLength = cursor.getLong(cursor.getColumnIndex("currentLength"));

                info.fileName = fileName;
                info.filePath = filepath;
                // The URL is copied from the argument, not read from the url column.
                info.url = url;
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                if (state == DownloadState.finished.getValue()) {
                    info.state = DownloadState.finished;
                } else if (state == DownloadState.loading.getValue()) {
                    info.state = DownloadState.loading;
                } else if (state == DownloadState.paused.getValue()) {
                    info.state = DownloadState.paused;
                } else if (state == DownloadState.failed.getValue()) {
                    info.state = DownloadState.failed;
                } else {
                    // An integer that matches none of the four known states yields a null state
                    // rather than an exception, so callers must handle a null state.
                    info.state = null;
                }
                info.totalLength = totalLength;
                info.currentLength = currentLength;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(tag, e.getMessage());
                }
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }

        return info;
    }

    /**
     * Returns every row as a DownloadInfo. It returns null if the query fails before the list is
     * created, and a partial list if an exception is thrown part-way through the loop, since the
     * list already holds the rows read so far.
     */
    public List<DownloadInfo> queryAll(Context context) {

        Cursor cursor = null;
        List<DownloadInfo> infos = null;
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;

        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();

            cursor = db.rawQuery("SELECT * FROM " + DownloadInfoDbHelper.tableName, null);
            if (cursor != null) {
                infos = new ArrayList<DownloadInfo>();
                while (cursor.moveToNext()) {
                    DownloadInfo info = new DownloadInfo();
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String urlMD5 = cursor.getString(cursor.getColumnIndex("urlMD5"));
                    long totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
                    long currentLength = cursor.getLong(cursor.getColumnIndex("currentLength"));
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    // Unlike queryByUrl there is no else branch, so an unknown state integer
                    // leaves info.state as the DownloadInfo object's own initial value.
                    if (state == DownloadState.finished.getValue()) {
                        info.state = DownloadState.finished;
                    } else if (state == DownloadState.loading.getValue()) {
                        info.state = DownloadState.loading;
                    } else if (state == DownloadState.paused.getValue()) {
                        info.state = DownloadState.paused;
                    } else if (state == DownloadState.failed.getValue()) {
                        info.state = DownloadState.failed;
                    }
                    info.fileName = fileName;
                    info.filePath = filepath;
                    info.url = url;
                    info.totalLength = totalLength;
                    info.currentLength = currentLength;
                    infos.add(info);
                }
                // Cursor and database are closed here on the normal path; the finally block checks
                // isClosed and isOpen so it does not close them again.
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }

        return infos;
    }

    /**
     * Returns rows whose state column equals state.value, in the same null-or-partial list form as
     * queryAll. A null state throws inside the try and is caught, so the result is null.
     */
    public List<DownloadInfo> queryByState(DownloadState state, Context context) {
        Cursor cursor = null;
        List<DownloadInfo> infos = null;
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;

        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();

            cursor = db.rawQuery("SELECT * FROM " + DownloadInfoDbHelper.tableName + " WHERE state = " + state.value, null);
            if (cursor != null) {
                infos = new ArrayList<DownloadInfo>();
                while (cursor.moveToNext()) {
                    DownloadInfo info = new DownloadInfo();
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String urlMD5 = cursor.getString(cursor.getColumnIndex("urlMD5"));
                    long totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
                    long currentLength = cursor.getLong(cursor.getColumnIndex("currentLength"));
                    info.fileName = fileName;
                    info.filePath = filepath;
                    info.url = url;
                    info.totalLength = totalLength;
                    info.currentLength = currentLength;
                    // Every returned row gets the requested state directly instead of decoding the
                    // column, which is valid because the WHERE clause already matched that value.
                    info.state = state;
                    infos.add(info);
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }

        return infos;
    }

    /**
     * Sets only the byte count for the row matching the URL hash; the state is unchanged. An
     * unknown URL updates no row.
     */
    public void updateCurrentLength(String url, long currentlength, Context context) {
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;
        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();
            db.execSQL("UPDATE " + DownloadInfoDbHelper.tableName + " SET currentLength = " + currentlength + " where urlMD5 = '" + StringUtil.MD5(url) + "'");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }
    }

    /**
     * Writes the byte count and state in one UPDATE, so the two columns cannot be left out of step
     * by a failure between two separate writes. A null state throws NullPointerException, which
     * the SQLException catch does not handle, so it reaches the caller after the finally block
     * runs.
     */
    public void updateProgress(String url, long currentlength, DownloadState state, Context context) {
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;
        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();
            db.execSQL("UPDATE " + DownloadInfoDbHelper.tableName + " SET currentLength = " + currentlength + ", state = " + state.value + " where urlMD5 = '"
                    + StringUtil.MD5(url) + "'");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }
    }

    /**
     * Changes only the state of the matching row. Every exception is caught and logged, so callers
     * get no signal that the update failed.
     */
    public void updateState(String url, DownloadState state, Context context) {
        SQLiteOpenHelper dbController = null;
        SQLiteDatabase db = null;
        try {
            dbController = new DownloadInfoDbHelper(context);
            db = dbController.getWritableDatabase();
            db.execSQL("UPDATE " + DownloadInfoDbHelper.tableName + " SET state = " + state.value + " WHERE urlMD5 = '"
                    + StringUtil.MD5(url) + "'");
            db.close();
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbController != null) {
                dbController.close();
            }
        }
    }

}
