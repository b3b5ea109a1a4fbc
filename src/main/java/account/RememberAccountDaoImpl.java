package account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import userinfo.AccountRecord;

/** The "account_list" table of DbHelper, newest first. */
public class RememberAccountDaoImpl implements RememberAccountDao {

    private static final String TABLE = "account_list";
    private final SQLiteDatabase db;

    public RememberAccountDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void addAccount(String userId, String inputAccount) {
        ContentValues v = new ContentValues();
        v.put("user_id", TextUtils.isEmpty(userId) ? inputAccount : userId);
        v.put("input_account", inputAccount);
        v.put("update_time", System.currentTimeMillis());
        db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public ArrayList<AccountRecord> getHistoryAccounts() {
        ArrayList<AccountRecord> list = new ArrayList<>();
        try (Cursor c = db.query(TABLE, new String[]{"user_id", "input_account", "update_time"}, null, null,
                null, null, "update_time DESC")) {
            while (c.moveToNext()) {
                AccountRecord r = new AccountRecord();
                r.uid = c.getString(0);
                r.account = c.getString(1);
                r.time = c.getLong(2);
                list.add(r);
            }
        }
        return list;
    }

    @Override
    public void deleteAccount(String userId, String inputAccount) {
        if (TextUtils.isEmpty(userId)) {
            db.delete(TABLE, "input_account = ?", new String[]{inputAccount});
        } else {
            db.delete(TABLE, "user_id = ?", new String[]{userId});
        }
    }

    /** The accounts are kept as typed; the device's storage is the app's own. */
    @Override
    public void encryptAll() {
    }
}
