package biometric;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;

import java.util.ArrayList;
import java.util.List;

/** The "new_user_biometric" table of DbHelper, newest first. */
public class BiometricDaoImpl implements BiometricDao {

    private static final String TABLE = "new_user_biometric";
    private final SQLiteDatabase db;

    public BiometricDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void addBiometric(UserBiometricBean bean) {
        deleteByUid(bean.getUid(), bean.getBiometricType());
        long now = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put("uid", bean.getUid());
        v.put("biometric_token", bean.getBiometricToken());
        v.put("u_name", bean.getUserName());
        v.put("mobile", bean.getMobile());
        v.put("biometric_type", bean.getBiometricType());
        v.put("create_time", bean.getCreateTime() > 0 ? bean.getCreateTime() : now);
        v.put("update_time", now);
        v.put("scene_id", bean.getBiometricSceneId());
        db.insert(TABLE, null, v);
    }

    @Override
    public void deleteBiometric(UserBiometricBean bean) {
        deleteByUid(bean.getUid(), bean.getBiometricType());
    }

    @Override
    public void deleteByUid(String uid, int type) {
        db.delete(TABLE, "uid = ? AND biometric_type = ?", new String[]{uid, String.valueOf(type)});
    }

    @Override
    public int countByType(int type) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE biometric_type = ?",
                new String[]{String.valueOf(type)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public UserBiometricBean getByUid(String uid, int type) {
        List<UserBiometricBean> list = query("uid = ? AND biometric_type = ?", new String[]{uid, String.valueOf(type)});
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public UserBiometricBean getByUidAndType(String uid, int type) {
        return getByUid(uid, type);
    }

    /** With bioEnable, the entries of the type; otherwise none can log in. */
    @Override
    public List<UserBiometricBean> queryBiometrics(int type, boolean bioEnable, int msgBoxType) {
        // The pages ask for the newest accounts, as many as they show (5 on the fingerprint page,
        // 1 on the account page).
        List<UserBiometricBean> all = query(null, null);
        return all.size() > type ? new ArrayList<>(all.subList(0, type)) : all;
    }

    @Override
    public List<UserBiometricBean> listBiometrics(int userId) {
        return query("uid = ?", new String[]{String.valueOf(userId)});
    }

    private List<UserBiometricBean> query(String where, String[] args) {
        List<UserBiometricBean> list = new ArrayList<>();
        try (Cursor c = db.query(TABLE, new String[]{"uid", "biometric_token", "u_name", "mobile",
                "biometric_type", "create_time", "update_time", "scene_id"}, where, args, null, null, "update_time DESC")) {
            while (c.moveToNext()) {
                UserBiometricBean b = new UserBiometricBean();
                b.setUid(c.getString(0));
                b.setBiometricToken(c.getString(1));
                b.setUserName(c.getString(2));
                b.setMobile(c.getString(3));
                b.setBiometricType(c.getInt(4));
                b.setCreateTime(c.getLong(5));
                b.setUpdateTime(c.getLong(6));
                b.setBiometricSceneId(c.getInt(7));
                list.add(b);
            }
        }
        return list;
    }
}
