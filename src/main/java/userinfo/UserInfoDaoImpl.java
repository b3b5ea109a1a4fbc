package userinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.loginsdk.model.TicketBean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The "user" table of DbHelper; the newest login first. */
public class UserInfoDaoImpl implements UserInfoDao {

    private static final String TABLE = "user";
    private final SQLiteDatabase db;

    public UserInfoDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveUser(AccountRecord record) {
        deleteUser(record.uid);
        record.time = System.currentTimeMillis();
        db.insert(TABLE, null, values(record));
    }

    @Override
    public void updateUser(AccountRecord record) {
        db.update(TABLE, values(record), "user_id = ?", new String[]{record.uid});
    }

    @Override
    public AccountRecord getUser(String userId) {
        List<AccountRecord> list = query("user_id = ?", new String[]{userId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<AccountRecord> queryUsers(int limit, boolean withCredentialOnly) {
        return query(withCredentialOnly ? "remember_pwd IS NOT NULL AND remember_pwd != ''" : null, null,
                String.valueOf(limit));
    }

    @Override
    public List<AccountRecord> getAllUsers() {
        return query(null, null, null);
    }

    @Override
    public void deleteUser(String userId) {
        db.delete(TABLE, "user_id = ?", new String[]{userId});
    }

    private List<AccountRecord> query(String where, String[] args, String limit) {
        List<AccountRecord> list = new ArrayList<>();
        try (Cursor c = db.query(TABLE, null, where, args, null, null, "cur_time DESC", limit)) {
            while (c.moveToNext()) {
                AccountRecord r = new AccountRecord();
                r.uid = text(c, "user_id");
                r.userId = r.uid;
                r.account = text(c, "remember_un");
                r.loginName = r.account;
                r.credential = text(c, "remember_pwd");
                r.avatarUrl = text(c, "head_url");
                r.userName = text(c, "user_name");
                r.nickname = r.userName;
                r.token = text(c, "user_ppu");
                r.tickets = tickets(text(c, "user_ticket"));
                r.brandCode = text(c, "biz_path");
                r.cookieDomain = text(c, "biz_domain");
                r.biometricToken = text(c, "user_finger_token");
                String time = text(c, "cur_time");
                r.time = time == null ? 0 : Long.parseLong(time);
                r.mobile = text(c, "user_mobile");
                list.add(r);
            }
        }
        return list;
    }

    private static ContentValues values(AccountRecord r) {
        ContentValues v = new ContentValues();
        v.put("user_id", r.uid);
        v.put("remember_un", r.account);
        v.put("remember_pwd", r.credential);
        v.put("head_url", r.avatarUrl);
        v.put("user_name", r.userName);
        v.put("user_ppu", r.token);
        v.put("user_ticket", ticketsJson(r.tickets));
        v.put("biz_path", r.brandCode);
        v.put("biz_domain", r.cookieDomain);
        v.put("user_finger_token", r.biometricToken);
        v.put("cur_time", String.valueOf(r.time));
        v.put("user_mobile", r.mobile);
        return v;
    }

    private static String text(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static String ticketsJson(ArrayList<TicketBean> tickets) {
        JSONArray array = new JSONArray();
        if (tickets != null) {
            for (TicketBean t : tickets) {
                try {
                    array.put(t.toJson());
                } catch (Exception ignored) {
                }
            }
        }
        return array.toString();
    }

    private static ArrayList<TicketBean> tickets(String json) {
        ArrayList<TicketBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(TicketBean.decode(array.getJSONObject(i)));
            }
        } catch (Exception ignored) {
        }
        return list;
    }
}
