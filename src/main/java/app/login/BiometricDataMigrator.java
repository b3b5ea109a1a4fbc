/*
 * Copies the biometric token on the current user's stored account record into a new biometric
 * record. A LoginPrefs flag is read first and written last, so later calls return at once.
 */
package app.login;

import android.text.TextUtils;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;

import app.database.DataCoreCenter;
import login2.LoginPrefs;
import userinfo.AccountRecord;

public class BiometricDataMigrator {
    public final static String MIGRATION_FLAG_KEY = "migrate_biometric_data";

    public static void migrateBiometricData() {
        boolean migrated = LoginPrefs.getBoolean(MIGRATION_FLAG_KEY, false);
        if (migrated) {
            return;
        }
        String uid = LoginPrefs.getUserId();
        if (!TextUtils.isEmpty(uid)) {
            AccountRecord record = DataCoreCenter.getInstance().getUserInfo(uid);
            if (record != null && !TextUtils.isEmpty(record.biometricToken)) {
                UserBiometricBean biometricBean = new UserBiometricBean();
                biometricBean.setUid(uid);
                // The display name falls back to loginName when userName is null or empty.
                biometricBean.setUserName(TextUtils.isEmpty(record.userName) ? record.loginName : record.userName);
                biometricBean.setBiometricType(1);
                biometricBean.setBiometricToken(record.biometricToken);
                biometricBean.setCreateTime(System.currentTimeMillis());
                biometricBean.setUpdateTime(System.currentTimeMillis());
                DataCoreCenter.getInstance().addUserBiometric(biometricBean, null);
            }
        }
        // The flag is set even when there was no uid, no record or no token, so the copy is tried
        // only on the first call.
        LoginPrefs.putBoolean(MIGRATION_FLAG_KEY, true);
    }

}
