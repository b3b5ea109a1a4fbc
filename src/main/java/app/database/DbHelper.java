/*
 * Creates and upgrades the schema of the login database: a user table, an account list table and a
 * biometric table. A new install gets all three tables from onCreate, while an existing install
 * walks onUpgrade from its stored version, adding columns and moving biometric rows into
 * new_user_biometric. Each create and upgrade step catches and logs its own exception, so one
 * failed step does not stop the rest.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.loginsdk.log.LOGGER;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open;
     * a schema change needs a new case at the end of the switch and the same column in the
     * matching create method.
     */
    public static final int DB_VERSION = 7;
    public static final String TAG = "DBHelper";

    public DbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    public final void createAccountListTable(SQLiteDatabase db) {
        try {
            String tableCreate = "CREATE TABLE account_list ( "
                    + " user_id TEXT PRIMARY KEY NOT NULL, "
                    + " input_account TEXT NOT NULL,"
                    + "update_time INT " + " ) ";

            db.execSQL(tableCreate);
        } catch (Exception e) {
            LOGGER.d(TAG, "createRememberAccountListTab Exception", e);
        }
    }

    public final void createBiometricTable(SQLiteDatabase db) {
        try {
            String tableCreate = "CREATE TABLE new_user_biometric (" +
                    " uid TEXT NOT NULL," +
                    " biometric_token TEXT NOT NULL," +
                    " u_name TEXT , " +
                    " mobile TEXT , " +
                    " biometric_type INT , " +
                    " create_time INT , " +
                    " update_time INT ," +
                    " scene_id INT  " +
                    ") ";
            db.execSQL(tableCreate);
        } catch (Exception e) {
            LOGGER.d(TAG, "createBiometricTable Exception", e);
        }
    }

    public final void createUserTable(SQLiteDatabase db) {
        try {
            String tableCreate = "CREATE TABLE user(" +
                    "user_id TEXT NOT NULL, " +
                    "remember_un TEXT, " +
                    "remember_pwd TEXT, " +
                    "head_url TEXT, " +
                    "user_name TEXT, " +
                    "user_ppu TEXT, " +
                    "user_ticket TEXT, " +
                    "biz_path TEXT, " +
                    "biz_domain TEXT, " +
                    "user_finger_token TEXT, " +
                    "cur_time TEXT, " +
                    "user_mobile TEXT" +
                    ")";

            db.execSQL(tableCreate);
        } catch (Exception e) {
            LOGGER.d(TAG, "createUserTable Exception", e);
        }
    }

    public final void migrateBiometricData(SQLiteDatabase db) {
        try {
            // Copies the old columns in order and fills the extra scene_id column with 1. The drop
            // runs only if the copy succeeds, because an exception skips it.
            String sql = "INSERT INTO new_user_biometric SELECT uid, biometric_token, u_name, mobile, biometric_type, " +
                    "create_time, update_time, 1  FROM user_biometric";
            db.execSQL(sql);
            String dropTableSql = "DROP  TABLE user_biometric";
            db.execSQL(dropTableSql);
        } catch (Exception e) {
            LOGGER.d(TAG, "migrateBiometricData Exception", e);
        }
    }

    /**
     * Creates the final schema directly, including columns that onUpgrade adds step by step, such
     * as user_mobile.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createUserTable(db);
        createBiometricTable(db);
        createAccountListTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LOGGER.d(TAG + "-onUpgrade", "oldVersion:" + oldVersion + ",newVersion:" + newVersion);
        // A downgrade or an unchanged version leaves the schema alone.
        if (oldVersion >= newVersion) {
            return;
        }
        // Each case falls through so that every later upgrade step runs as well.
        switch (oldVersion) {
            case 1:
            case 2:
                try {
                    db.execSQL("ALTER TABLE user ADD user_finger_token TEXT;");
                } catch (Exception e) {
                    LOGGER.d(TAG, "onUpgrade Exception", e);
                }
            // From version 3, the steps run through case 6: three columns are added, the biometric
            // and account tables are created, biometric rows are migrated and user_mobile is
            // added. A failure on the first ALTER here skips the next two, since they share one
            // try.
            case 3:
                try {
                    db.execSQL("ALTER TABLE user ADD user_ticket TEXT;");
                    db.execSQL("ALTER TABLE user ADD biz_path TEXT;");
                    db.execSQL("ALTER TABLE user ADD biz_domain TEXT;");
                } catch (Exception e) {
                    LOGGER.d(TAG, "onUpgrade Exception", e);
                }
            case 4:
                createBiometricTable(db);
                createAccountListTable(db);
            case 5:
                // When entered from case 4 the table already exists, so this CREATE throws and is
                // logged, and the migration still runs.
                createBiometricTable(db);
                migrateBiometricData(db);
            case 6:
                try {
                    db.execSQL("ALTER TABLE user ADD user_mobile TEXT;");
                } catch (Exception e) {
                    LOGGER.d(TAG, "onUpgrade Exception", e);
                }
            // Old versions with no case of their own fall here and change nothing.
            default:
                break;
        }
    }
}
