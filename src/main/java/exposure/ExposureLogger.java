package exposure;

import android.text.TextUtils;

import com.dortefen.loginsdk.task.callback.ICallback;

import java.util.ArrayList;

import app.database.DataCoreCenter;
import login2.LoginPrefs;
import userinfo.AccountRecord;

/**
 * The accounts and phones typed on the login pages, offered again the next time (the account
 * dropdown, the phone field).
 */
public final class ExposureLogger {

    private static final String KEY_PHONE = "exposure_phone";

    private ExposureLogger() {
    }

    /** Opens the account store once the SDK starts, so the first page reads it at once. */
    public static void init() {
        DataCoreCenter.getInstance();
    }

    public static void loadAccounts(ICallback<ArrayList<AccountRecord>> callback) {
        DataCoreCenter.getInstance().getHistoryAccountNames(callback);
    }

    public static void saveAccount(String account) {
        if (!TextUtils.isEmpty(account)) {
            DataCoreCenter.getInstance().addRememberAccount(LoginPrefs.getUserId(), account);
        }
    }

    public static void recordAccount(String account) {
        saveAccount(account);
    }

    public static void removeAccount(String userId, String account) {
        DataCoreCenter.getInstance().deleteRememberAccount(userId, account);
    }

    public static void savePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            LoginPrefs.putString(KEY_PHONE, phone);
        }
    }

    public static void logExposure(String phone) {
        savePhone(phone);
    }

    public static String getPhone() {
        return LoginPrefs.getString(KEY_PHONE, "");
    }
}
