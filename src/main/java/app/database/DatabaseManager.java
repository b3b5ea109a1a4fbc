/*
 * Keeps a count of open requests for one SQLite database built by DbHelper. openDb() opens it when
 * the count leaves zero, closeDb() closes it when the count returns to zero, and both change the
 * count under lock. Each DAO getter wraps the currently open handle and returns null once it is
 * closed.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.loginsdk.log.LOGGER;

import account.RememberAccountDao;
import account.RememberAccountDaoImpl;
import userinfo.UserInfoDao;
import userinfo.UserInfoDaoImpl;
import biometric.BiometricDao;
import biometric.BiometricDaoImpl;

public class DatabaseManager {

    public static final String DB_NAME = "login_user.db";
    public final String TAG = "DBManager";
    /**
     * Replaced on every open that starts from a count of zero; null until the first successful
     * open.
     */
    public SQLiteDatabase db;
    public Context context;
    public DbHelper helper;

    // Number of open requests; the database is closed when it drops back to zero.
    public volatile int openCount = 0;

    /**
     * Guards openCount and db together, so an open and a close cannot interleave.
     */
    public final Object lock = new Object();

    /**
     * If DbHelper cannot be built, helper stays null; openDb() then throws inside its try, logs
     * the error and leaves db unopened.
     */
    public DatabaseManager(Context context) {
        this.context = context;
        try {
            helper = new DbHelper(this.context, DB_NAME);
        } catch (Exception e) {
            LOGGER.d(TAG, "openDB-error", e);
        }
    }

    public void closeDb() {

        synchronized (lock) {
            // The count never drops below zero, so a closeDb() with no matching openDb() still
            // reaches the close check.
            if (openCount > 0) {
                openCount--;
            }
            if (openCount == 0) {
                try {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                } catch (Exception e) {
                    LOGGER.d(TAG, "closeDB-error", e);
                }
            }
        }
    }

    public BiometricDao getBiometricDao() {
        if (this.db != null && this.db.isOpen())
            return new BiometricDaoImpl(this.db);
        else return null;
    }

    public RememberAccountDao getRememberAccountDao() {
        if (this.db != null && this.db.isOpen())
            return new RememberAccountDaoImpl(this.db);
        else return null;
    }

    public UserInfoDao getUserInfoDao() {
        if (this.db != null && this.db.isOpen())
            return new UserInfoDaoImpl(this.db);
        else return null;
    }

    public void openDb() {
        synchronized (lock) {
            if (openCount == 0) {
                try {
                    db = helper.getReadableDatabase();
                    LOGGER.d(TAG, "getOldversion:" + db.getVersion());
                } catch (Exception e) {
                    LOGGER.d(TAG, "openDB-error", e);
                }
            }
            // Counted even when opening failed, so the caller's matching closeDb() keeps the count
            // balanced; for example, two opens and one close leave a count of 1 and the database
            // open.
            openCount++;
        }
    }
}
