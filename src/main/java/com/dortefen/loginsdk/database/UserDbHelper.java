/*
 * Creates and upgrades the local SQLite user table that holds account fields (ids, remembered name
 * and password, PPU, ticket, business path and domain, finger token, time). The column-name
 * constants are shared with code that reads and writes these rows.
 */
package com.dortefen.loginsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.loginsdk.log.LOGGER;

public class UserDbHelper extends SQLiteOpenHelper {

    public static final String USER_ID = "user_id";
    public static final String REMEMBER_UN = "remember_un";
    public static final String REMEMBER_PWD = "remember_pwd";
    public static final String USER_NAME = "user_name";
    public static final String HEAD_URL = "head_url";
    public static final String USER_PPU = "user_ppu";
    public static final String USER_TICKET = "user_ticket";
    public static final String BIZ_PATH = "biz_path";
    public static final String BIZ_DOMAIN = "biz_domain";
    public static final String USER_FINGER_TOKEN = "user_finger_token";
    public static final String CUR_TIME = "cur_time";
    /**
     * The version the table layout below matches; a helper opened with a lower version than an
     * existing file triggers onUpgrade.
     */
    public static final int DB_VERSION = 4;

    /**
     * Name and version come from the caller; no cursor factory is used.
     */
    public UserDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database gets every column at once, so the upgrade steps below apply only to older
        // files.
        String sql = "CREATE TABLE user("
                + USER_ID +" TEXT NOT NULL, "
                + REMEMBER_UN + " TEXT, "
                + REMEMBER_PWD + " TEXT, "
                + HEAD_URL + " TEXT, "
                + USER_NAME + " TEXT, "
                + USER_PPU + " TEXT, "
                + USER_TICKET + " TEXT, "
                + BIZ_PATH + " TEXT, "
                + BIZ_DOMAIN + " TEXT, "
                + USER_FINGER_TOKEN + " TEXT, "
                + CUR_TIME + " TEXT"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOGGER.d("DBHelper-onUpgrade", "oldVersion:" + oldVersion + ",newVersion:" + newVersion);

        // A version that does not increase leaves the schema untouched.
        if (oldVersion >= newVersion) {
            return;
        }

        // Versions below 3 lack the finger-token column; setting oldVersion to 3 lets the next
        // block run too, so an upgrade from 2 to 4 adds all four columns.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE user ADD user_finger_token TEXT;");
            oldVersion = 3;
        }

        // Going from 3 adds the ticket, business-path and business-domain columns used by version
        // 4.
        if (oldVersion == 3) {
            db.execSQL("ALTER TABLE user ADD user_ticket TEXT;");
            db.execSQL("ALTER TABLE user ADD biz_path TEXT;");
            db.execSQL("ALTER TABLE user ADD biz_domain TEXT;");
        }
    }
}
